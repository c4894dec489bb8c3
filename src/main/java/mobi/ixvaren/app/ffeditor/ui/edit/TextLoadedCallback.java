/*
 * When a text job finishes, this callback switches the player to the output file and records an
 * EditAction from input to output under the text title. It then makes the output the activity's
 * current video and posts a RefreshEvent on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class TextLoadedCallback implements UploadTask.DoneListener {
    private final VideoSizeEditor owner;

    TextLoadedCallback(VideoSizeEditor editor) {
        this.owner = editor;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, R.string.title_text));
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
