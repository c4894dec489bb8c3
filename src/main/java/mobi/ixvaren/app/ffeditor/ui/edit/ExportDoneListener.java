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
        // Playback switches to the new file first. Then the action records the before and after
        // paths.
        controller.videoView.setVideoPath(controller.outputPath);

        controller.target.addAction(new EditAction(controller.videoPath,controller.outputPath, R.string.title_cuttime));

        controller.activity.currentVideoPath = controller.outputPath;
        // The refresh is posted last, so subscribers already see the updated current path.
        EventBus.getDefault().post(new RefreshEvent());
    }


}
