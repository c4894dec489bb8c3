package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final AudioEditor editor;

    CancelClickListener2(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.activity.processCancel();
    }
}
