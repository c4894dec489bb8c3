package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import java.io.File;

class RecordCancelListener implements View.OnClickListener {
    final AudioEditor editor;

    RecordCancelListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Cancel on the record panel drops the take.
        editor.recordPopup.dismiss();
        new File(editor.recordController.getPath()).delete();
    }
}
