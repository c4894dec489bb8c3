package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after the picture-in-picture render finishes. The result may first exist at tempPath.
 */
class PipDoneCallback implements UploadTask.DoneListener {
    final PipEditor editor;

    PipDoneCallback(PipEditor pipEditor) {
        this.editor = pipEditor;
    }

    @Override
    public void onDone() {
        // If tempPath exists, it is moved onto outputPath before playback. Without the move, the
        // view would open outputPath without the new render. If tempPath is absent, outputPath is
        // played as it is.
        File file = new File(this.editor.tempPath);
        if (file.exists()) {
            file.renameTo(new File(this.editor.outputPath));
        }
        this.editor.videoView.setVideoPath(this.editor.outputPath);
        this.editor.history.addAction(new EditAction(this.editor.inputPath, this.editor.outputPath, R.string.title_pip));
        this.editor.activity.videoPath = this.editor.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
