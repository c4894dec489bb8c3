package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ExportErrorListener2 implements UploadTask.ErrorListener {
    final CustomToolController owner;

    ExportErrorListener2(CustomToolController customToolController) {
        owner = customToolController;
    }

    @Override
    public void onError(String stringBuilder) {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.str_custom_err2), Toast.LENGTH_SHORT).show();
        owner.logEdit.setText(stringBuilder);
        owner.logEdit.setVisibility(View.VISIBLE);
    }
}
