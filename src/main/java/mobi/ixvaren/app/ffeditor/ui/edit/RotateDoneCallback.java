/*
 * Completion callback for a rotate export, run by UploadTask when it finishes. It plays the
 * owner's output, records an edit from its input to that output under the rotate title, makes the
 * output the activity's current video and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class RotateDoneCallback implements UploadTask.DoneListener {
    final RotateController owner;

    RotateDoneCallback(RotateController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, R.string.title_rotate));
        owner.activity.videoPath = owner.outputPath;
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
    }
}
