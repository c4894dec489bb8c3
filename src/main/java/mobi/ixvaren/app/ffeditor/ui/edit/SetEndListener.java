/*
 * A tap calls the subtitle editor's setEndTimeNow; the listener holds nothing but its editor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetEndListener implements View.OnClickListener {
    final SubtitleEditor editor;

    SetEndListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.setEndTimeNow();
    }
}
