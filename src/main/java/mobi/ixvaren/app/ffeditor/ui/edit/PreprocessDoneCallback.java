package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * Runs after preprocessing finishes. It makes the output the new input of the listener's editor.
 */
class PreprocessDoneCallback implements UploadTask.DoneListener {
    final String outputPath;
    final PreprocessEditor preprocessEditor;

    PreprocessDoneCallback(PreprocessEditor preprocessEditor, String str) {
        this.preprocessEditor = preprocessEditor;
        this.outputPath = str;
    }

    @Override
    public void onDone() {
        BaseEditor editor = this.preprocessEditor.listener.editor;
        // The history entry must be added while inputPath still holds the old file. Swapping the
        // order would record the same path as both source and result.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, this.outputPath, R.string.str_preprocessing));
        BaseEditor baseEditor = this.preprocessEditor.listener.editor;
        baseEditor.inputPath = this.outputPath;
        baseEditor.activity.videoPath = baseEditor.inputPath;
        // Unlike the other done callbacks, no RefreshEvent is posted here.
        baseEditor.videoView.setVideoPath(baseEditor.inputPath);
    }
}
