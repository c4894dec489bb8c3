/*
 * Finishes a conversion run. The BaseEditor reached through the ConvertEditor records the step and
 * then adopts the converted file as its input, as the activity's path and as the video it plays.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ConvertDoneCallback implements UploadTask.DoneListener {
    final String outputPath;
    final ConvertEditor confirmListener;

    ConvertDoneCallback(ConvertEditor confirmListener, String outputPath) {
        this.confirmListener = confirmListener;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        BaseEditor editor = this.confirmListener.listener.cutController;
        // The entry is pushed before inputPath is overwritten, so the history keeps the file the
        // step started from.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, this.outputPath, R.string.str_preprocessing));
        editor.inputPath = this.outputPath;
        editor.activity.videoPath = editor.inputPath;
        editor.videoView.setVideoPath(editor.inputPath);
    }
}
