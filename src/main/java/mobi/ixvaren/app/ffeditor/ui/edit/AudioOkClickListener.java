/*
 * OK button of the audio editor. The export itself is done by the editor's exportAudio.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class AudioOkClickListener implements View.OnClickListener {
    final AudioEditor editor;

    AudioOkClickListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.exportAudio();
    }
}
