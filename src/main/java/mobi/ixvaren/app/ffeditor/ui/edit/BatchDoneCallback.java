/*
 * Runs when the batch's last step finishes. It loads outputPath into the player, records the edit
 * from the batch input to that file, makes it the activity's video path and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * The last step of the batch is done: its file becomes the current video.
 */
class BatchDoneCallback implements UploadTask.DoneListener {
    final BatchController owner;
    final String outputPath;

    BatchDoneCallback(BatchController owner, String outputPath) {
        this.owner = owner;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(outputPath);
        // The action stores the batch input and output paths under the str_batch label.
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, outputPath, R.string.str_batch));
        // The path is set before the event is posted, so RefreshEvent subscribers already see the
        // batch output as the current video.
        owner.activity.videoPath = outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
