/*
 * Makes the owner's output file the current video once a reverse run finishes, records the step on
 * the owner's edit target and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ReverseDoneCallback implements UploadTask.DoneListener {
    final ReverseController owner;

    ReverseDoneCallback(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        // The edit action pairs the path before the reverse with the path after it.
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, R.string.title_reverse));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
