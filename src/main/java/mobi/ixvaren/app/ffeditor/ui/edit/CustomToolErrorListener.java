/*
 * When a custom command fails, shows a short error toast and puts the error text into the
 * controller's log box. The box is made visible so the output can be read.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class CustomToolErrorListener implements UploadTask.ErrorListener {
    final CustomToolController owner;

    CustomToolErrorListener(CustomToolController customToolController) {
        owner = customToolController;
    }

    @Override
    public void onError(String err) {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.str_custom_err2), Toast.LENGTH_SHORT).show();
        owner.logEdit.setText(err);
        owner.logEdit.setVisibility(View.VISIBLE);
    }
}
