package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after the picture-in-picture render finishes. The last step writes outputPath, which is
 * moved onto finalPath.
 */
class PipDoneCallback implements UploadTask.DoneListener {
    final PipEditor editor;

    PipDoneCallback(PipEditor pipEditor) {
        this.editor = pipEditor;
    }

    @Override
    public void onDone() {
        // The last step's output is moved onto finalPath before playback.
        File file = new File(this.editor.outputPath);
        if (file.exists()) {
            file.renameTo(new File(this.editor.finalPath));
        }
        this.editor.videoView.setVideoPath(this.editor.finalPath);
        this.editor.editTarget.pushEditAction(new EditAction(this.editor.inputPath, this.editor.finalPath, R.string.title_pip));
        this.editor.activity.videoPath = this.editor.finalPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
