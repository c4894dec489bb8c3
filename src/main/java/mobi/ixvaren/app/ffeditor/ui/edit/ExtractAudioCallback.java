/*
 * When audio extraction finishes, this callback points the player at the split video file. If the
 * source had audio, the split audio file is wrapped in a Sound carrying the clip's duration and
 * added as a track at offset 0. Row 0 is then selected and the list redrawn. With no audio, a long
 * toast reports that the video has none.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.widget.Toast;

import com.lling.photopicker.beans.Sound;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ExtractAudioCallback implements UploadTask.DoneListener {

    private final boolean hasAudio;
    private final AudioEditor host;

    ExtractAudioCallback(AudioEditor audioEditor, boolean hasAudio) {
        host = audioEditor;
        this.hasAudio = hasAudio;
    }

    @Override
    public void onDone() {
        host.videoView.setVideoPath(host.splitVideoPath);
        if (hasAudio) {
            Sound audio = new Sound();
            audio.setDuration(host.durationMs);
            audio.setPath(host.splitAudioPath);
            audio.setName("视频原音");
            // 将新文件加入到audioTracks中
            host.tracks.add(new TrackItem(audio, 0));
            // The adapter gets notifyDataSetChanged, so the whole list is rebound after the track
            // is added.
            host.trackAdapter.setSelectedPosition(0);
            host.trackAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(host.activity, host.activity.getString(R.string.str_no_audio_in_video), Toast.LENGTH_LONG).show();
        }
    }
}
