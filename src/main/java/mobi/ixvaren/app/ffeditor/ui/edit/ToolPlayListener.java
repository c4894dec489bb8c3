/*
 * Toggles preview playback for one audio track row. If audioPlayer is playing, it stops the audio,
 * pauses the video and shows the play icon. Otherwise it plays the row's sound and starts the
 * video from the track's start time, so sound and picture run together.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.ImageView;

import com.lling.photopicker.beans.Sound;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.AudioAddAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;

class ToolPlayListener implements AudioAddAdapter.OnSpeedListener {
    final AudioEditor editor;

    ToolPlayListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSpeed(ImageView iv, int position) {
        if (editor.audioPlayer.isPlaying()) {
            editor.audioPlayer.stop();
            editor.videoView.pauseVideo();
            editor.trackAdapter.setPlaying(false);
            iv.setImageResource(R.mipmap.ic_play_48px);
        } else {
            iv.setImageResource(R.mipmap.ic_pause_48px);
            // position indexes editor.tracks, which must match the adapter's rows.
            TrackItem item = editor.tracks.get(position);
            Sound sound = item.getSound();
            editor.trackAdapter.setPlaying(true);
            editor.audioPlayer.play(sound.getPath());
            editor.videoView.seekTo(item.getStartTime());
            editor.videoView.playVideo();
        }
        // Only this row is redrawn, so other rows keep whatever icon they last showed.
        editor.trackAdapter.notifyItemChanged(position);
    }}
