/*
 * Finishes an audio cut for the audio editor. It rewrites the given sound to describe the cut
 * file, appends it to the editor's track list and refreshes the list.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import com.lling.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.ui.model.TrackItem;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class CutTaskCallback implements UploadTask.DoneListener {
    final AudioEditor editor;
    final String path;
    final Sound sound;

    CutTaskCallback(AudioEditor editor, String path, Sound sound) {
        this.editor = editor;
        this.path = path;
        this.sound = sound;
    }

    /** The cut clip becomes a new track starting where the video stands. */
    @Override
    public void onDone() {
        // The length comes from the clip bounds; for example, 3000..8000 gives 5000. The same
        // Sound object is changed in place.
        int length = sound.getClipEnd() - sound.getClipStart();
        sound.setPath(path);
        sound.setDuration(length);
        editor.tracks.add(new TrackItem(sound, editor.videoView.getCurrentPosition()));
        editor.trackAdapter.notifyDataSetChanged();
    }
}
