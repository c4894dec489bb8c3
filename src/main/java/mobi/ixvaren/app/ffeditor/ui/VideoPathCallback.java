/*
 * When an upload task finishes, plays the resulting file and records the change as an undoable
 * style edit.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class VideoPathCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final String path;

    VideoPathCallback(VideoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onDone() {
        activity.mVideoView.setVideoPath(path);
        // Built before videoPath is overwritten, so the entry's old path is the file shown before
        // this edit, which undo restores.
        activity.pushEditAction(new EditAction(activity.videoPath, path, R.string.str_style));
        activity.videoPath = path;
    }
}
