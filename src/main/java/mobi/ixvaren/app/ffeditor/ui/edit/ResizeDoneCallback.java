package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after preprocessing finishes. It replaces the listener editor's input with the re-encoded file.
 */
class ResizeDoneCallback implements UploadTask.DoneListener {
    final String outputPath;
    final ResizeEditor confirmListener;

    ResizeDoneCallback(ResizeEditor confirmListener, String outputPath) {
        this.confirmListener = confirmListener;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        BaseEditor editor = this.confirmListener.listener.owner;
        // The history entry is added while inputPath still names the old file. Reordering
        // would lose the original path from the history.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, this.outputPath, R.string.str_preprocessing));
        editor.inputPath = this.outputPath;
        editor.activity.videoPath = editor.inputPath;
        editor.videoView.setVideoPath(editor.inputPath);
    }
}
