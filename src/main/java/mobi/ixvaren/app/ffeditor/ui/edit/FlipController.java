/*
 * Flips the current video horizontally or vertically with ffmpeg. The constructor inflates the
 * flip controls into the container and builds a popup whose two buttons set flipType. Confirming
 * calls applyFlip. If no direction is chosen yet, applyFlip reopens that popup. Otherwise it
 * builds an hflip or vflip command and writes to the outputPath set in onAttachTarget.
 * FlipDoneListener receives the result when the task completes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.github.ybq.android.spinkit.Style;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class FlipController extends BaseEditor {
    private View flipButton;
    private View cancelButton;
    private View okButton;
    ViewGroup container;
    String outputPath;
    /**
     * -1 means no direction is chosen yet. applyFlip treats 0 as horizontal and any other
     * non-negative value as vertical.
     */
    int flipType = -1;
    PopupWindow flipPopup;
    ImageView flipIcon;

    public FlipController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.title_flip);

        // initControls inflates the layout that the later lookups and listeners depend on, so it
        // runs first.
        initControls();
        noop();
        loadVideo(path);
        initFlipPopup();
        showController();
    }

    private void initFlipPopup() {
        View inflatView = activity.getLayoutInflater().inflate(R.layout.flip_type_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        inflatView.findViewById(R.id.lrBtn).setOnClickListener(new FlipHorizontalListener(this));
        inflatView.findViewById(R.id.udBtn).setOnClickListener(new FlipVerticalListener(this));
        // Full screen width, 80 dp high and not focusable; the popup closes on outside touches.
        flipPopup = new PopupWindow(inflatView, w, h, false);
        flipPopup.setOutsideTouchable(true);
        flipPopup.setTouchable(true);
        flipPopup.setBackgroundDrawable(new ColorDrawable());
        // 动画效果
        flipPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the container that initControls made visible.
        container.setVisibility(View.GONE);
    }

    private void initControls() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_flip, container);
        container.setVisibility(View.VISIBLE);

        // These are looked up through the activity, so they need the flip layout inflated into the
        // container just above.
        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        flipButton = activity.findViewById(R.id.flipBtn);
        flipIcon = activity.findViewById(R.id.flipBtnImg);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new FlipOkListener(this));
        flipButton.setOnClickListener(new FlipPopupShowListener(this));
    }

    /**
     * Builds the flip command from flipType and inputPath, then runs it as an UploadTask that
     * writes to outputPath.
     */
    final void applyFlip() {
        if (flipType < 0) {
            Toast.makeText(activity, activity.getString(R.string.str_select_flip_style), Toast.LENGTH_LONG).show();
            // Reopens the direction popup through the flip button's own listener and stops here,
            // so no command is built without a direction.
            flipButton.performClick();
            return;
        }
        // The builder takes the duration in seconds, so a video of 8000 ms gives 8.0.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((float) videoView.getDuration() / 1000);
        builder.addInput(inputPath);
        if (flipType == 0) {
            builder.addOption("-vf", "hflip");
        } else {
            builder.addOption("-vf", "vflip");
        }
        // The activity's frame rate settings apply to this output as well.
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        FfmpegCommand command = builder.build(outputPath, this.title);
        command.setSpinnerStyle(Style.ROTATING_PLANE);
        UploadTask task = new UploadTask(activity, new FlipDoneListener(this));
        task.run(command, outputPath, R.string.title_flip);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // The output path is derived from the input current when the target attaches, so it must
        // run before applyFlip uses outputPath.
        outputPath = buildOutputPath(inputPath);
    }

    private void noop() {}
}
