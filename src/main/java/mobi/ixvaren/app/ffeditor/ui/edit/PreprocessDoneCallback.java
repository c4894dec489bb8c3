/*
 * Finishes a preprocessing run. The editor reached through the PreprocessEditor's listener records
 * the step, then takes the re-encoded file as its input, the activity's path and the video to
 * play.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class PreprocessDoneCallback implements UploadTask.DoneListener {
    final String outputPath;
    final PreprocessEditor confirmListener;

    PreprocessDoneCallback(PreprocessEditor confirmListener, String outputPath) {
        this.confirmListener = confirmListener;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        BaseEditor editor = this.confirmListener.listener.editor;
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, this.outputPath, R.string.str_preprocessing));
        // Replacing inputPath after the push makes later edits start from the preprocessed file
        // and keeps the original in history.
        editor.inputPath = this.outputPath;
        editor.activity.videoPath = editor.inputPath;
        editor.videoView.setVideoPath(editor.inputPath);
    }
}
