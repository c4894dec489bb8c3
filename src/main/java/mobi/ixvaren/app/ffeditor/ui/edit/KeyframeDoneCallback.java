/*
 * Runs when the keyframe export finishes. It plays the output, records an EditAction from
 * inputPath to outputPath, makes the output the activity's current video, and posts a
 * RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class KeyframeDoneCallback implements UploadTask.DoneListener {
    final KeyframeController controller;

    KeyframeDoneCallback(KeyframeController controller) {
        this.controller = controller;
    }

    @Override
    public void onDone() {
        controller.videoView.setVideoPath(controller.outputPath);
        controller.editTarget.pushEditAction(new EditAction(controller.inputPath, controller.outputPath, R.string.title_keyframe));
        controller.activity.videoPath = controller.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }}
