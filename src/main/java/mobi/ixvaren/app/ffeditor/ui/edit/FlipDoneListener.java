/*
 * After the flip command finishes, plays the output, records the step as an EditAction from input
 * to output, makes the output the activity's current video path and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class FlipDoneListener implements UploadTask.DoneListener {
    FlipDoneListener(FlipController controller) {
        this.controller = controller;
    }

    final FlipController controller;

    @Override
    public void onDone() {
        controller.videoView.setVideoPath(controller.outputPath);
        controller.editTarget.pushEditAction(new EditAction(controller.inputPath, controller.outputPath, R.string.title_flip));
        // Later edits then start from the flipped file.
        controller.activity.videoPath = controller.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
