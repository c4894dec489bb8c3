/*
 * Cancel button of the subtitle editor: the click goes straight to the processCancel method of the
 * editor's activity.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SubtitleCancelListener implements View.OnClickListener {
    final SubtitleEditor editor;

    SubtitleCancelListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.activity.processCancel();
    }
}
