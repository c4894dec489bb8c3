/*
 * Makes the owner's output file the current video once an ASCII-effect run finishes, and records
 * that step on the owner's edit target before posting a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class AsciiDoneCallback implements UploadTask.DoneListener {
    final AsciiController owner;

    AsciiDoneCallback(AsciiController owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        // The edit action pairs the path before the ASCII run with the path after it.
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, R.string.title_ascii));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
