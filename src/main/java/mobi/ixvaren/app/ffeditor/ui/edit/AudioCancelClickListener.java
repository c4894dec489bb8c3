/*
 * Cancel button of the audio editor. The activity's processCancel handles the cancellation, not
 * the editor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class AudioCancelClickListener implements View.OnClickListener {
    final AudioEditor editor;

    AudioCancelClickListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.activity.processCancel();
    }
}
