/*
 * Jumps the subtitle editor's player back to position zero.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

class BackStartListener implements View.OnClickListener {
    final SubtitleEditor editor;

    BackStartListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.videoView.seekTo(0);
    }
}
