/*
 * Completes a crop run. It removes the crop overlay, plays the cropped file, records the step and
 * points the activity at the new path, then notifies subscribers through a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class CutDoneCallback implements UploadTask.DoneListener {
    final CutEditor editor;

    CutDoneCallback(CutEditor cutEditor) {
        this.editor = cutEditor;
    }

    @Override
    public void onDone() {
        this.editor.cutContainer.removeView(this.editor.cutView);
        this.editor.videoView.setVideoPath(this.editor.outputPath);
        // The entry maps the editor's inputPath, which this callback leaves unchanged, to
        // outputPath under the crop title.
        this.editor.editTarget.pushEditAction(new EditAction(this.editor.inputPath, this.editor.outputPath, R.string.title_cutsize));
        this.editor.activity.videoPath = this.editor.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
