/*
 * Closes the record popup and deletes the file at the recording controller's path; the result of
 * delete is not checked.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import java.io.File;

class PlaybackPositionListener implements View.OnClickListener {
    final AudioEditor editor;

    PlaybackPositionListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Cancel on the record panel drops the take.
        editor.recordPopup.dismiss();
        new File(editor.recordController.getPath()).delete();
    }
}
