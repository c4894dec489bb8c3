/*
 * Step-back button of the subtitle editor. It seeks by minus the editor's seekStep.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    BackClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.seekBy(-editor.seekStep);
    }
}
