/*
 * When an audio job finishes, this callback switches the player to the new output file and records
 * an EditAction from input to output under the audio title. It then makes the output the
 * activity's current video and posts a RefreshEvent on the default EventBus.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

class AudioLoadedCallback implements UploadTask.DoneListener {
    private final AudioEditor owner;

    AudioLoadedCallback(AudioEditor audioEditor) {
        this.owner = audioEditor;
    }

    @Override
    public void onDone() {
        owner.videoView.setVideoPath(owner.outputPath);
        owner.editTarget.pushEditAction(new EditAction(owner.inputPath, owner.outputPath, R.string.title_audio));
        // Later edits read activity.videoPath as their source, so it must point at the new output
        // before the refresh is posted.
        owner.activity.videoPath = owner.outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
