/*
 * Rotates the video a quarter turn with ffmpeg's rotate filter. rotation starts at -1, meaning no
 * direction is chosen, and the two popup buttons hand the controller to their listeners.
 * applyRotation maps 0 to -PI/2 and any other non-negative value to PI/2, swaps the output width
 * and height, and keeps the activity's frame rate settings. It copies the audio when there is any
 * and runs the command through UploadTask, with RotateDoneCallback handling completion. outputPath
 * comes from onAttachTarget.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 旋转
 */
public class RotateController extends BaseEditor {

    /**
     * Null until onAttachTarget runs.
     */
    String outputPath;
    ViewGroup container;
    /****
     * 主界面
     **/
    private View cancelBtn;
    private View okBtn;
    private View rotateBtn;
    ImageView rotateBtnImg;

    PopupWindow rotatePopup;
    /**
     * -1 means no choice yet; applyRotation treats 0 as counter-clockwise and any other
     * non-negative value as clockwise.
     */
    int rotation = -1;

    public RotateController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String inputFile) {
        super(activity, videoView, inputFile);
        this.container = container;
        title = activity.getString(R.string.title_rotate);
        initControls();
        initPlaceholder();
        loadVideo(inputFile);
        initRotatePopup();
        showController();
    }

    /**
     * Full-screen-width, 80dp popup; lrBtn and udBtn hand the controller to their listeners, and
     * the ColorDrawable background lets outside touches dismiss it.
     */
    private void initRotatePopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.rotate_type_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        v.findViewById(R.id.lrBtn).setOnClickListener(new RotateResetClickListener(this));
        v.findViewById(R.id.udBtn).setOnClickListener(new RightRotateClickListener(this));
        rotatePopup = new PopupWindow(v, w, h, false);
        rotatePopup.setOutsideTouchable(true);
        rotatePopup.setTouchable(true);
        rotatePopup.setBackgroundDrawable(new ColorDrawable());
        rotatePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void initControls() {
        // Clearing first leaves only the rotate layout in the shared container before the buttons
        // are looked up through the activity.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_rotate, container);
        container.setVisibility(View.VISIBLE);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        rotateBtn = activity.findViewById(R.id.rotateBtn);
        rotateBtnImg = (ImageView) activity.findViewById(R.id.rotateBtnImg);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        okBtn.setOnClickListener(new RotateOkClickListener(this));

        // applyRotation clicks this button to reopen the picker when no direction is chosen.
        rotateBtn.setOnClickListener(new RotatePopupClickListener(this));
    }

    /**
     * Needs a chosen direction and an outputPath, which is only set once onAttachTarget has run. With
     * no direction it shows a hint and reopens the picker instead of encoding.
     */
    final void applyRotation() {
        if (rotation < 0) {
            Toast.makeText(activity, activity.getString(R.string.str_choose_rotate_style), Toast.LENGTH_LONG).show();
            rotateBtn.performClick();
            return;
        }
        // Duration in seconds, e.g. 8000 ms gives 8.0f.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        builder.addInput(inputPath);
        if (rotation == 0) {
            // ow=ih:oh=iw swaps the output size so the turned frame is not cropped: 1920x1080 in
            // becomes 1080x1920 out.
            builder.addOption("-vf", "rotate=-PI/2:ow=ih:oh=iw");
        } else {
            builder.addOption("-vf", "rotate=PI/2:ow=ih:oh=iw");
        }
        // Uses the frame rate and frame rate limit held by the activity.
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        // The audio stream is copied as is only when the has-audio metadata reads "yes", compared
        // case-insensitively.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.addOption("-codec:a", "copy");
        }

        FfmpegCommand command = builder.build(outputPath, title);
        new UploadTask(activity, new RotateDoneCallback(this))
                .run(command, outputPath, R.string.title_rotate);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // Derives the output file from inputPath once the edit target is attached.
        outputPath = buildOutputPath(inputPath);
    }

    private void initPlaceholder() {
    }
}
