/*
 * Seeks the subtitle editor's video to the millisecond time stored as a Long tag on the clicked
 * view; an untagged view does nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class EndTimeClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    EndTimeClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            editor.videoView.seekTo((int) (long) (Long) tag);
        }
    }
}
