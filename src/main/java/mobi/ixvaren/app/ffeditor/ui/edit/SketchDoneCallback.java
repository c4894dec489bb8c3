/*
 * Runs once the sketch ffmpeg task is done. It hides the progress area, plays sketchPath, pushes
 * an EditAction from inputPath to sketchPath, makes sketchPath the activity's video and posts a
 * RefreshEvent on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class SketchDoneCallback implements UploadTask.DoneListener {
    final SketchEditor owner;

    SketchDoneCallback(SketchEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.progressContainer.setVisibility(View.GONE);
        owner.videoView.setVideoPath(owner.sketchPath);
        // The EditAction keeps owner.inputPath as its source; the editor's inputPath is not
        // changed here.
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.sketchPath, R.string.title_sketch));
        owner.activity.videoPath = owner.sketchPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
