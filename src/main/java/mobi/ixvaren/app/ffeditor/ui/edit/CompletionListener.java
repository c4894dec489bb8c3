package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;

/**
 * The preview of the speed editor loops over the chosen range.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final SpeedController owner;

    CompletionListener(SpeedController owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.seekTo(owner.startMs);
        owner.videoView.playVideo();
    }
}
