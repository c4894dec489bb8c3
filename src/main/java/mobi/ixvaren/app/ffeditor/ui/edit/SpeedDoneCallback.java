package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after the speed export finishes. outputPath serves both as the file the view plays and as
 * the history entry's output.
 */
class SpeedDoneCallback implements UploadTask.DoneListener {
    final SpeedController editor;

    SpeedDoneCallback(SpeedController speedController) {
        this.editor = speedController;
    }

    @Override
    public void onDone() {
        // The history records inputPath → outputPath before the activity path changes.
        // RefreshEvent is posted last, so subscribers read the new path.
        this.editor.videoView.setVideoPath(this.editor.outputPath);
        this.editor.editTarget.pushEditAction(new EditAction(this.editor.inputPath, this.editor.outputPath, R.string.title_speed));
        this.editor.activity.videoPath = this.editor.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
