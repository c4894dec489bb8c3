/*
 * Applies an edge-detection filter to a video. It inflates its controls into the shared container,
 * and a seek bar adjusts the filter strength. exportSketch runs one ffmpeg pass into sketchPath,
 * and SketchDoneCallback then loads and records the result. sketchPath is set in onAttachTarget,
 * so the target must be attached before an export.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.Style;

import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class SketchEditor extends BaseEditor {

    /**
     * Output file; it is built from inputPath in onAttachTarget.
     */
    String sketchPath;
    SeekBar strengthSeekBar;

    TextView strengthText;
    /**
     * Used as both the low and the high threshold of edgedetect.
     */
    float strength = 0.1f;
    ViewGroup progressContainer;
    private View cancelBtn;
    private View okBtn;
    private ViewGroup container;

    public SketchEditor(VideoActivity activity, ViewGroup container, CustVideoView videoView, String inputPath) {
        super(activity, videoView, inputPath);
        this.container = container;
        title = activity.getString(R.string.title_sketch);

        initViews();
        initSeekBar();
        loadVideo(inputPath);
        showController();
    }

    private void initSeekBar() {
        strengthSeekBar.setMax(100);
        // The seek bar starts at 90 out of 100; StrengthSeekListener handles changes.
        strengthSeekBar.setProgress(90);
        strengthSeekBar.setOnSeekBarChangeListener(new StrengthSeekListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is hidden; its inflated views stay until the next editor's initViews calls
        // removeAllViews.
        container.setVisibility(View.GONE);

    }

    private void initViews() {
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The controls below are looked up through the activity, so this inflate must come first.
        inflater.inflate(R.layout.controller_edge, container);

        container.setVisibility(View.VISIBLE);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        strengthSeekBar = (SeekBar) activity.findViewById(R.id.sb_detail);
        strengthText = (TextView) activity.findViewById(R.id.tv_detail);
        progressContainer = (ViewGroup) activity.findViewById(R.id.ll_progress);

        cancelBtn.setOnClickListener(new SketchCancelListener(this));
        okBtn.setOnClickListener(new SketchOkListener(this));
    }


    final void exportSketch() {

        // The video length in seconds is passed to the builder.
        FfmpegCommandBuilder configBuilder = new FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        configBuilder.addInput(inputPath);
        // With strength 0.1 this gives "edgedetect=low=0.10:high=0.10"; ROOT locale keeps the
        // decimal point a dot.
        configBuilder.addOption("-vf", String.format(Locale.ROOT, "edgedetect=low=%.2f:high=%.2f", strength, strength));
        // The output is forced to the yuv420p pixel format.
        configBuilder.addOption("-pix_fmt", "yuv420p");
        // The frame rate comes from the activity, together with its limit.
        configBuilder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        boolean hasAudio = "yes".equalsIgnoreCase(AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        if (hasAudio) {
            // The audio is copied only when the source has some, so a silent video gets no audio
            // option.
            configBuilder.addOption("-codec:a", "copy");
        }
        UploadTask task = new UploadTask(activity, new SketchDoneCallback(this));

        FfmpegCommand command = configBuilder.build(sketchPath, activity.getResources().getString(R.string.title_sketch));
        command.setSpinnerStyle(Style.WANDERING_CUBES);
        task.run(command, sketchPath, R.string.title_sketch);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // The output path is built from the current inputPath each time a target is attached.
        sketchPath = buildOutputPath(inputPath);
    }
}
