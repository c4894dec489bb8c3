/*
 * Called when a speed change of one audio track finishes. The track at position is pointed at the
 * new file, its stored duration is scaled, and only that row is redrawn.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import com.lling.photopicker.beans.Sound;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class SpeedTaskCallback implements UploadTask.DoneListener {
    final AudioEditor editor;
    final int position;
    final float speed;
    final String path;

    SpeedTaskCallback(AudioEditor editor, int position, float speed, String path) {
        this.editor = editor;
        this.position = position;
        this.speed = speed;
        this.path = path;
    }

    /** The track now plays from the new file, its length divided by the speed. */
    @Override
    public void onDone() {
        Sound sound = editor.tracks.get(position).getSound();
        sound.setPath(path);
        // A duration of 10000 at speed 2 becomes 5000, and at 0.5 it becomes 20000. The cast to
        // int drops any fraction.
        sound.setDuration((int) (sound.getDuration() / speed));
        editor.trackAdapter.notifyItemChanged(position);
    }
}
