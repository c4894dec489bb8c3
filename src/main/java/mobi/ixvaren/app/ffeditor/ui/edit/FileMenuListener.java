/*
 * Opens the subtitle editor's file menu anchored at the clicked view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class FileMenuListener implements View.OnClickListener {
    final SubtitleEditor editor;

    FileMenuListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showFileMenu(v);
    }
}
