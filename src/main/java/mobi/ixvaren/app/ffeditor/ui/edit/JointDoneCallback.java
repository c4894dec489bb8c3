package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.events.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class JointDoneCallback implements UploadTask.DoneListener {
    final JoinPanel owner;

    JointDoneCallback(JoinPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.history.push(new EditAction(owner.path, owner.outputPath, R.string.title_joint));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
