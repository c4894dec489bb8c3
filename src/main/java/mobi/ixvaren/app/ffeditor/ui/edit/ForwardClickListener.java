/*
 * Moves the subtitle editor's video forward by its seekStep through seekBy.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    ForwardClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.seekBy(editor.seekStep);
    }
}
