/*
 * Runs when scaling finishes. It plays the output, hides the progress layout, records an
 * EditAction, makes the output the activity's current video, and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class ScaleDoneCallback implements UploadTask.DoneListener {
    final ScaleController controller;

    ScaleDoneCallback(ScaleController controller) {
        this.controller = controller;
    }

    @Override
    public void onDone() {
        controller.videoView.setVideoPath(controller.outputPath);
        controller.progressLayout.setVisibility(View.GONE);
        // The action goes from the untouched inputPath to outputPath and is labelled with the
        // scale title.
        controller.editTarget.pushEditAction(new EditAction(controller.inputPath, controller.outputPath, R.string.title_scale));
        controller.activity.videoPath = controller.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }}
