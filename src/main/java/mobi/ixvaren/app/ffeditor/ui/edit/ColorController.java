/*
 * Runs the colour-adjustment editor: it fills the container with its button bar, wires the buttons
 * to listeners that share this object's fields, and prepares a seek-bar popup that those listeners
 * drive. The brightness, contrast and saturation fields hold the chosen values until exportVideo
 * turns them into an ffmpeg eq filter and hands the command to UploadTask. ColorDoneListener then
 * takes over on completion. The output path is only set in onAttachTarget, so that must run before
 * exportVideo.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 颜色调整类
 */
public class ColorController extends BaseEditor {
    private View cancelButton;
    private View okButton;
    private View lightButton;
    private View contrastButton;
    private View saturationButton;
    SeekBar seekBar;
    TextView titleView;
    TextView valueView;
    PopupWindow popup;
    int selectedIndex = -1;

    /**
     * These start at the eq filter's neutral values (brightness 0, contrast 1, saturation 1), so
     * an export with nothing changed leaves the picture as it was.
     */
    float brightness = 0;
    float contrast = 1;
    float saturation = 1;

    /**
     * 最终输出文件
     */
    String videoPath;

    /**
     * 容器
     */
    ViewGroup container;

    public ColorController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.title_color);
        setupControls();
        setupReserved();
        setupPopup();
        loadVideo(path);
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The constructor made the container visible in setupControls, so it is hidden here when
        // the editor goes away.
        container.setVisibility(View.GONE);
    }

    private void setupReserved() {
    }

    private void setupControls() {
        // Clears whatever controls were inflated into this shared container before, so only the
        // colour layout remains.
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(R.layout.controller_color, container);
        container.setVisibility(View.VISIBLE);
        // Lookups go through the activity, which finds these ids because the layout was just
        // inflated into the container inside the activity's views.
        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        lightButton = activity.findViewById(R.id.lightBtn);
        contrastButton = activity.findViewById(R.id.contrastBtn);
        saturationButton = activity.findViewById(R.id.surationBtn);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ColorConfirmClickListener(this));
        lightButton.setOnClickListener(new BrightnessClickListener(this));
        contrastButton.setOnClickListener(new ContrastClickListener(this));
        saturationButton.setOnClickListener(new SaturationClickListener(this));
    }

    final void exportVideo() {
        // The returned metadata string is checked against "yes" below to decide whether an audio
        // stream exists.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // Locale.US keeps a dot as decimal separator; values are rounded to one decimal and placed
        // in eq's positional order contrast:brightness:saturation, gammas fixed at 1, e.g.
        // contrast 1.2, brightness 0.1, saturation 0.8 gives "eq=1.2:0.1:0.8:1:1:1:1:1".
        String complexFilter = String.format(Locale.US, "eq=%.1f:%.1f:%.1f:1:1:1:1:1", contrast, brightness, saturation);

        // The view reports milliseconds, so 12500 becomes 12.5 seconds for the builder.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((float) videoView.getDuration() / 1000);
        builder.addInput(inputPath);
        builder.addOption("-filter_complex", complexFilter);
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);

        // Only when audio is present is it copied unchanged instead of re-encoded.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.addOption("-codec:a", "copy");
        }

        FfmpegCommand command = builder.build(videoPath, title);
        UploadTask task = new UploadTask(activity, new ColorDoneListener(this));
        task.run(command, videoPath, R.string.title_color);
    }

    private void setupPopup() {
        // Inflated without a parent because the popup window, not the layout, hosts this view.
        View view = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        int width = DimenUtils.getScreenWidth(activity);
        // The popup spans the full screen width and is 80dp tall, converted to pixels for this
        // device.
        int height = DimenUtils.dpToPx(activity.getResources(), 80);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        titleView = (TextView) view.findViewById(R.id.titleTv);
        valueView = (TextView) view.findViewById(R.id.valueTv);
        seekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));
        // 实例化弹出窗体
        popup = new PopupWindow(view, width, height, false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // 设置背景
        popup.setBackgroundDrawable(new ColorDrawable());
        // 设置动画
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onAttachTarget(EditTarget editTarget) {
        super.onAttachTarget(editTarget);
        // The output file name is derived anew from the current input every time a target is
        // attached.
        videoPath = buildOutputPath(inputPath);
    }
}
