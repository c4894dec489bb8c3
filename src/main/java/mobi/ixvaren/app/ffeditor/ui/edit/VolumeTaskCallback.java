/*
 * When a volume job finishes, points that track's sound at the new file and redraws its row.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class VolumeTaskCallback implements UploadTask.DoneListener {
    final AudioEditor editor;
    final int position;
    final String path;

    VolumeTaskCallback(AudioEditor editor, int position, String path) {
        this.editor = editor;
        this.position = position;
        this.path = path;
    }

    @Override
    public void onDone() {
        // The position was fixed when this callback was made, so the list must still hold the same
        // track at that index.
        editor.tracks.get(position).getSound().setPath(path);
        editor.trackAdapter.notifyItemChanged(position);
    }
}
