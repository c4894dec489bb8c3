package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after resizing finishes. It replaces the listener editor's input with the resized file.
 */
class ResizeDoneCallback implements UploadTask.DoneListener {
    final String outputPath;
    final ResizeEditor resizeEditor;

    ResizeDoneCallback(ResizeEditor resizeEditor, String str) {
        this.resizeEditor = resizeEditor;
        this.outputPath = str;
    }

    @Override
    public void onDone() {
        BaseEditor editor = this.resizeEditor.listener.owner;
        // The history entry is added while inputPath still names the pre-resize file. Reordering
        // would lose the original path from the history.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, this.outputPath, R.string.str_preprocessing));
        BaseEditor baseEditor = this.resizeEditor.listener.owner;
        baseEditor.inputPath = this.outputPath;
        baseEditor.activity.videoPath = baseEditor.inputPath;
        baseEditor.videoView.setVideoPath(baseEditor.inputPath);
    }
}
