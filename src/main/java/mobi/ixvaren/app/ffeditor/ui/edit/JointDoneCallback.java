/*
 * Makes a finished join, or a custom tool's run, the current video. The package constructor takes
 * the join panel's target and paths, with the join title. The public constructor uses the activity
 * as its own edit target, the activity's current videoPath as input and the tool's name as the
 * label. onDone loads the output into the activity's player, pushes the edit action, moves
 * videoPath and posts a RefreshEvent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import org.greenrobot.eventbus.EventBus;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;

/**
 * A join (or a saved custom tool run from the tools list) is done: its file becomes the current
 * video, named by the tool in the undo list.
 */
public class JointDoneCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final EditTarget target;
    final String inputPath;
    final String outputPath;
    final String name;

    JointDoneCallback(JoinPanel owner) {
        this(owner.activity, owner.editTarget, owner.inputPath, owner.outputPath, owner.activity.getString(R.string.title_joint));
    }

    public JointDoneCallback(VideoActivity activity, String outputPath, CustomToolModel model) {
        // The input path is read when the callback is built, so the action records the file that
        // was current when the run began.
        this(activity, activity, activity.videoPath, outputPath, model.toolName);
    }

    private JointDoneCallback(VideoActivity activity, EditTarget target, String inputPath, String outputPath, String name) {
        this.activity = activity;
        this.target = target;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.name = name;
    }

    @Override
    public void onDone() {
        // Uses the activity's own player, so the same code serves both constructors.
        activity.mVideoView.setVideoPath(outputPath);
        target.pushEditAction(new EditAction(inputPath, outputPath, name));
        activity.videoPath = outputPath;
        EventBus.getDefault().post(new RefreshEvent());
    }
}
