/*
 * Toggles playback of the subtitle editor's video and posts a PlaybackStateEvent with the new
 * state for any subscriber.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final SubtitleEditor editor;

    PlayClickListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // The state is read before the change. If the video was playing, play is false and it
        // pauses.
        boolean play = !editor.videoView.isPlayingVideo();
        if (play) {
            editor.videoView.playVideo();
        } else {
            editor.videoView.pauseVideo();
        }
        EventBus.getDefault().post(new PlaybackStateEvent(play));
    }
}
