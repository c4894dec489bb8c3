/*
 * Resizes the video by the factor held in scale, which starts at 1 and is shared with
 * ScaleSeekListener and ScaleOkClickListener. applyScale multiplies the source width and height by
 * scale, raises odd results to even, and passes the size to ffmpeg's -s option together with the
 * activity's frame rate settings. The command runs through UploadTask, and ScaleDoneCallback hides
 * progressLayout and plays the result.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 画面缩放
 */
public class ScaleController extends BaseEditor {

    /****
     * 主界面
     **/
    private View cancelBtn;
    private View okBtn;
    private ViewGroup container;
    String outputPath;
    ViewGroup progressLayout;
    SeekBar scaleSeekBar;
    TextView scaleText, scaleSizeText;
    /**
     * 1 means unchanged, and ScaleOkClickListener refuses to encode at exactly 1.
     */
    float scale = 1;

    public ScaleController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String inputFile) {
        super(activity, videoView, inputFile);
        this.container = container;
        title = activity.getString(R.string.title_scale);
        initControls();
        initSeekBar();
        loadVideo(inputFile);
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    private void initControls() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_scale, container);
        container.setVisibility(View.VISIBLE);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        scaleSeekBar = (SeekBar) activity.findViewById(R.id.sb_scale);
        scaleText = (TextView) activity.findViewById(R.id.tv_scale);
        progressLayout = (ViewGroup) activity.findViewById(R.id.ll_progress);
        scaleSizeText = (TextView) activity.findViewById(R.id.tv_scale_size);
        // Shows the source size, e.g. 1280x720.
        scaleSizeText.setText(videoView.getVideoWidth() + "x" + videoView.getVideoHeight());

        cancelBtn.setOnClickListener(new CancelClickListener(this));
        okBtn.setOnClickListener(new ScaleOkClickListener(ScaleController.this));
    }

    final void applyScale() {
        // The cast truncates, then odd values are bumped up, e.g. 1920 × 0.33 = 633.6 → 633 → 634;
        // even sizes are kept because chroma-subsampled formats such as yuv420p need them.
        int w = (int) (videoView.getVideoWidth() * scale);
        if (w % 2 == 1) {
            w += 1;
        }
        int h = (int) (videoView.getVideoHeight() * scale);
        if (h % 2 == 1) {
            h += 1;
        }
        // Locale.US keeps the digits ASCII whatever the device locale.
        String sizeArg = String.format(Locale.US, "%d*%d", w, h);
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        builder.addInput(inputPath);
        builder.addOption("-s", sizeArg);
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        // outputPath is null until onAttachTarget has run.
        FfmpegCommand command = builder.build(outputPath, title);
        new UploadTask(activity, new ScaleDoneCallback(ScaleController.this))
                .run(command, outputPath, R.string.title_scale);
    }

    private void initSeekBar() {
        // The seek bar spans 0 to 200 and starts at 100.
        scaleSeekBar.setMax(200);
        scaleSeekBar.setProgress(100);
        scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));
    }


    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // Derives the output file from inputPath once the edit target is attached.
        outputPath = buildOutputPath(inputPath);
    }
}
