/*
 * Reports an UploadTask error for the batch controller: a short generic toast, then the raw error
 * text in the controller's log view, which is made visible so the details stay on screen after the
 * toast fades.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class BatchErrorListener implements UploadTask.ErrorListener {
    BatchErrorListener(BatchController controller) {
        this.controller = controller;
    }

    final BatchController controller;

    @Override
    public void onError(String err) {
        Toast.makeText(controller.activity, controller.activity.getString(R.string.str_custom_err2), Toast.LENGTH_SHORT).show();
        controller.logText.setText(err);
        controller.logText.setVisibility(View.VISIBLE);
    }
}
