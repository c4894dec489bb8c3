package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/** A built-in filter's result becomes the current video, as an edit that can be undone. */
class FilterDoneCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final String path;
    final int titleRes;

    FilterDoneCallback(VideoActivity activity, String path, int titleRes) {
        this.activity = activity;
        this.path = path;
        this.titleRes = titleRes;
    }

    @Override
    public void onDone() {
        activity.mVideoView.setVideoPath(path);
        activity.pushEditAction(new EditAction(activity.videoPath, path, titleRes));
        activity.videoPath = path;
    }
}
