/*
 * OK button of the subtitle editor: each click calls the editor's burnSubtitle.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SubtitleOkListener implements View.OnClickListener {
    final SubtitleEditor editor;

    SubtitleOkListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.burnSubtitle();
    }
}
