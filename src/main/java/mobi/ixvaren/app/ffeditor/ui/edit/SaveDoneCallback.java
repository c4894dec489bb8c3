package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import org.greenrobot.eventbus.EventBus;

class SaveDoneCallback implements UploadTask.DoneListener {

    final CustomToolController owner;
    final String path;

    SaveDoneCallback(CustomToolController owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    /**
     * The exported file in outputPath becomes the video and activity path before history is
     * recorded; with saveAfterExport set, the save button is clicked instead of posting a refresh.
     */
    @Override
    public void onDone() {
        owner.commandValid = true;
        owner.videoView.setVideoPath(owner.outputPath);
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, owner.title));
        owner.activity.videoPath = owner.outputPath;
        owner.addHistory(path);
        if (owner.saveAfterExport) {
            owner.activity.findViewById(R.id.saveBtn).performClick();
        } else {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }
}
