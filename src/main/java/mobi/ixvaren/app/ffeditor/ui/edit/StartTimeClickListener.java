/*
 * Seeks the subtitle editor's video to the time stored in a clicked label's tag; a label without a
 * tag is ignored.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class StartTimeClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    StartTimeClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // A set time label seeks the video there.
        Object tag = v.getTag();
        if (tag != null) {
            // The tag must be a Long, or the cast throws ClassCastException; it is then narrowed
            // to int for seekTo.
            editor.videoView.seekTo((int) (long) (Long) tag);
        }
    }
}
