/*
 * Completes a subtitle render. It plays the output and records an input-to-output step under the
 * subtitle title. It then points the activity at the output and posts a RefreshEvent last, so
 * subscribers see the new path.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class SubtitleDoneCallback implements UploadTask.DoneListener {
    final SubtitleEditor editor;

    SubtitleDoneCallback(SubtitleEditor subtitleEditor) {
        this.editor = subtitleEditor;
    }

    @Override
    public void onDone() {
        this.editor.videoView.setVideoPath(this.editor.outputPath);
        this.editor.editTarget.pushEditAction(new EditAction(this.editor.inputPath, this.editor.outputPath, R.string.title_subtitle));
        this.editor.activity.videoPath = this.editor.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
