/*
 * A tap calls the subtitle editor's setStartTimeNow; the listener holds nothing but its editor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class SetStartListener implements View.OnClickListener {
    final SubtitleEditor editor;

    SetStartListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.setStartTimeNow();
    }
}
