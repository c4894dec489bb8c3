/*
 * Jumps the subtitle editor's video to its end by seeking to the full duration.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class ForwardEndListener implements View.OnClickListener {
    final SubtitleEditor editor;

    ForwardEndListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.videoView.seekTo(editor.videoView.getDuration());
    }
}
