package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/** The last output of a custom tool's command chain becomes the current video. */
class JointDoneCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final String out;
    final CustomToolModel model;

    JointDoneCallback(VideoActivity activity, String out, CustomToolModel model) {
        this.activity = activity;
        this.out = out;
        this.model = model;
    }

    @Override
    public void onDone() {
        activity.mVideoView.setVideoPath(out);
        activity.pushEditAction(new EditAction(activity.videoPath, out, model.toolName));
        activity.videoPath = out;
    }
}
