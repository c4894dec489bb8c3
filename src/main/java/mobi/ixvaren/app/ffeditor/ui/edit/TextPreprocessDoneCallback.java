/*
 * After the preprocessing task, records an EditAction from the editor's current input to path. It
 * then makes path the editor's input, the activity's video and the video view's source.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;

class TextPreprocessDoneCallback implements UploadTask.DoneListener {
    final GopConfirmListener owner;
    final String path;

    TextPreprocessDoneCallback(GopConfirmListener owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onDone() {
        // The chain goes from GopConfirmListener to its GopSizeListener, and then to that
        // listener's editor.
        BaseEditor editor = owner.owner.owner;
        // The action is pushed before inputPath is reassigned, so it records the old path as its
        // source.
        editor.editTarget.pushEditAction(new EditAction(editor.inputPath, path, R.string.str_preprocessing));
        editor.inputPath = path;
        editor.activity.videoPath = path;
        editor.videoView.setVideoPath(editor.inputPath);
    }
}
