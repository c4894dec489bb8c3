package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class OkClickListener2 implements View.OnClickListener {
    final AudioEditor editor;

    OkClickListener2(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.exportAudio();
    }
}
