/*
 * While an existing subtitle is being edited, the button replaces it at editIndex. Otherwise it
 * saves a new subtitle, passing -1.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class AddSubtitleListener implements View.OnClickListener {
    final SubtitleEditor editor;

    AddSubtitleListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (editor.editing) {
            editor.replaceSubtitle(editor.editIndex);
        } else {
            editor.saveSubtitle(-1);
        }
    }
}
