/*
 * After encoding, the player loads the output file, the edit is pushed with the panel's title, the
 * activity's path moves to the output, and a RefreshEvent is posted on EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/** The filtered video becomes the current one, with the edit on the undo stack. */
class EncodeCallback implements UploadTask.DoneListener {
    final FilterPanel panel;

    EncodeCallback(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDone() {
        panel.videoView.setVideoPath(panel.outputPath);
        // panel.inputPath is only read here, so the entry's old path is the file the filter
        // started from.
        panel.editTarget.pushEditAction(new EditAction(panel.inputPath, panel.outputPath, panel.titleRes));
        panel.activity.videoPath = panel.outputPath;
        // Posted last, so subscribers see the new path already set on the activity.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
