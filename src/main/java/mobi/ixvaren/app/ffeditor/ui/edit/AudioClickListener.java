/*
 * Opens the media picker for audio files, with the editor's activity as host.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class AudioClickListener implements View.OnClickListener {
    final AudioEditor editor;

    AudioClickListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // One sound from the picker, request 6.
        AppUtils.pickMediaOfTypes(editor.activity, 6, false, 0, 1, new String[]{"audio/*"});
    }
}
