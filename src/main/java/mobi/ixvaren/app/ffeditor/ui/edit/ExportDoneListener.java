/*
 * When an export finishes, switches the controller's video view to the output file, pushes an edit
 * action from input path to output path under the cut-time title, makes the output the activity's
 * current video and posts a refresh event.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ExportDoneListener implements UploadTask.DoneListener{

    final CutController controller;

    ExportDoneListener(CutController controller) {
        this.controller = controller;
    }

    @Override
    public void onDone(){
        controller.videoView.setVideoPath(controller.outputPath);

        controller.editTarget.pushEditAction(new EditAction(controller.inputPath,controller.outputPath, R.string.title_cuttime));

        controller.activity.videoPath = controller.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }


}
