/*
 * Reverses the video, the audio or both with ffmpeg. The constructor builds an action bar and a
 * popup of four options whose listeners call runReverse with an option code. runReverse pauses
 * playback and closes the popup. It then rejects inputs longer than 60 seconds, and rejects code 2
 * when the file has no audio. Next it adds that code's ffmpeg options and frame rate settings, and
 * runs the command to the outputPath set in onAttachTarget. ReverseDoneCallback takes over when
 * the run finishes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class ReverseController extends BaseEditor {
    private View cancelButton;
    private View okButton;
    PopupWindow optionsPopup;
    ViewGroup container;
    String outputPath;

    public ReverseController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.title_reverse);
        initActionBar();
        initOptionsPopup();
        loadVideo(path);
        showController();
    }

    private void initActionBar() {
        container.removeAllViews();
        // Inflates the shared ok/cancel action bar layout; the options popup is separate.
        activity.getLayoutInflater().inflate(R.layout.controller_action_bar, container);
        container.setVisibility(View.VISIBLE);

        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ReverseOkListener(this));
    }

    private void initOptionsPopup() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.reverse_options_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        // Full screen width and 150 dp high, tall enough for the four option rows; not focusable,
        // and it closes on outside touches.
        int h = DimenUtils.dpToPx(activity.getResources(), 150);
        popupView.findViewById(R.id.op1).setOnClickListener(new ReverseVideoDropAudioListener(this));
        popupView.findViewById(R.id.op2).setOnClickListener(new ReverseVideoOnlyListener(this));
        popupView.findViewById(R.id.op3).setOnClickListener(new ReverseAudioOnlyListener(this));
        popupView.findViewById(R.id.op4).setOnClickListener(new ReverseBothListener(this));
        optionsPopup = new PopupWindow(popupView, w, h, false);
        optionsPopup.setOutsideTouchable(true);
        optionsPopup.setTouchable(true);
        optionsPopup.setBackgroundDrawable(new ColorDrawable());
        // 动画效果
        optionsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the container that initActionBar made visible.
        container.setVisibility(View.GONE);
    }

    final void runReverse(int code) {
        // Pausing and dismissing come before the checks, so the player is paused and the popup
        // closed even when a check rejects the run.
        videoView.pauseVideo();
        optionsPopup.dismiss();
        MediaFileInfo info = new MediaFileInfo(inputPath);
        // The limit is 60 seconds, measured as getDuration() / 1000 from the file's own metadata
        // rather than the player's.
        if (info.getDuration() / 1000 > 60) {
            Toast.makeText(activity, activity.getString(R.string.str_not_support_overlong_video), Toast.LENGTH_LONG).show();
            return;
        }
        // Code 2 reverses only the audio, so it needs an audio stream; the other codes go on
        // without one.
        if (code == 2 && !info.hasAudio()) {
            Toast.makeText(activity, activity.getString(R.string.str_no_audio_in_video_to_continue), Toast.LENGTH_LONG).show();
            return;
        }
        // The builder takes the duration in seconds, so 30000 ms gives 30.0.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((float) videoView.getDuration() / 1000);
        builder.addInput(inputPath);
        addReverseArgs(builder, code, info.hasAudio());
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        FfmpegCommand command = builder.build(outputPath, this.title);
        UploadTask task = new UploadTask(activity, new ReverseDoneCallback(this));
        task.run(command, outputPath, R.string.title_reverse);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // Derives the output path from the input current when the target attaches; runReverse
        // depends on it being set.
        outputPath = buildOutputPath(inputPath);
    }

    /**
     * A code outside 0 to 3 adds no options here, so the command keeps only its input and frame
     * rate settings.
     */
    private void addReverseArgs(FfmpegCommand.FfmpegCommandBuilder builder, int code, boolean hasAudio) {
        switch (code) {
            case 3:
                // Reverses the video, and the audio too when it exists; areverse is left out
                // otherwise because there is no audio stream to filter.
                builder.addOption("-vf", "reverse");
                if (hasAudio) {
                    builder.addOption("-af", "areverse");
                }
                // The video is re-encoded by the reverse filter, and superfast trades file size
                // for encoding speed.
                builder.addOption("-preset","superfast");
                break;
            case 2:
                // Keeps every input stream, copies the video without re-encoding and reverses only
                // the audio, so no preset is needed.
                builder.addOption("-map", "0");
                builder.addOption("-c:v", "copy");
                builder.addOption("-af", "areverse");
                break;
            case 1:
                // Reverses the video only; no audio filter is added.
                builder.addOption("-vf", "reverse");
                builder.addOption("-preset","superfast");
                break;
            case 0:
                // The filter graph's [v] output is the only stream mapped, so the result carries
                // no audio.
                builder.addOption("-filter_complex", "[0:v]reverse[v]");
                builder.addOption("-map", "[v]");
                builder.addOption("-preset","superfast");
                break;
        }
    }
}
