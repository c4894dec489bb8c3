/*
 * Keeps a finished take: closes the record popup, wraps the recorded file in a Sound with its
 * metadata duration and file name, appends it as a track and refreshes the track list.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.lling.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.file.FileItem;

class PlaybackStopListener implements View.OnClickListener {
    final AudioEditor editor;

    PlaybackStopListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // The take was recorded over the video from its start, so the track starts at 0.
        editor.recordPopup.dismiss();
        String path = editor.recordController.getPath();
        Sound sound = new Sound();
        sound.setPath(path);
        // The duration is read from the finished file's metadata. METADATA_KEY_DURATION is in
        // milliseconds.
        sound.setDuration(AppUtils.getMetadataInt(path, MediaMetadataRetriever.METADATA_KEY_DURATION));
        sound.setName(new FileItem(path).getName());
        editor.tracks.add(new TrackItem(sound, 0));
        // The whole list is rebound after the new track is appended at its end.
        editor.trackAdapter.notifyDataSetChanged();
    }
}
