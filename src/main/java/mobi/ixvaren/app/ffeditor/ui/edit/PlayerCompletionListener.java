/*
 * When the audio player finishes, this stops the progress updates, pauses the video and marks the
 * track adapter as not playing, then redraws its rows.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioEditor editor;

    PlayerCompletionListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        editor.handler.removeCallbacks(editor.progressUpdater);
        editor.videoView.pauseVideo();
        editor.trackAdapter.setPlaying(false);
        editor.trackAdapter.notifyDataSetChanged();
    }
}
