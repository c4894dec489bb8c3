/*
 * When the export finishes, the new file replaces the video shown, an edit step from the old input
 * to it is pushed for the target, the activity's current path moves to it, and a RefreshEvent is
 * posted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import org.greenrobot.eventbus.EventBus;

class ColorDoneListener implements UploadTask.DoneListener {
    final ColorController controller;

    ColorDoneListener(ColorController controller) {
        this.controller = controller;
    }

    @Override
    public void onDone() {
        controller.videoView.setVideoPath(controller.videoPath);
        controller.editTarget.pushEditAction(new EditAction(controller.inputPath, controller.videoPath, R.string.title_color));
        controller.activity.videoPath = controller.videoPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
