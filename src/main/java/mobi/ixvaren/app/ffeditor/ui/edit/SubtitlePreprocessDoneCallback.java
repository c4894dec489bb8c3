/*
 * Runs when the subtitle preprocess command finishes. It records an EditAction from the old input
 * to outputPath, then makes outputPath both the editor's input and the activity's current video,
 * and plays it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

// Preprocess done
class SubtitlePreprocessDoneCallback implements UploadTask.DoneListener {
    final GopConfirmListener confirmListener;
    final String outputPath;

    SubtitlePreprocessDoneCallback(GopConfirmListener confirmListener, String outputPath) {
        this.confirmListener = confirmListener;
        this.outputPath = outputPath;
    }

    @Override
    public void onDone() {
        // The editor is reached through the confirm listener's GopChangeListener.
        BaseEditor editor = confirmListener.gopListener.editor;
        // Pushed before inputPath is replaced, so the action keeps the pre-processing path as its
        // source.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, outputPath, R.string.str_preprocessing));
        editor.inputPath = outputPath;
        editor.activity.videoPath = outputPath;
        editor.videoView.setVideoPath(editor.inputPath);
    }
}
