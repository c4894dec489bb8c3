/*
 * Shows a keyframe panel for the loaded video. Once the player is prepared, the video's keyframes
 * are scanned, and on confirm the video is re-encoded to outputPath with the interval chosen on a
 * slider. The constructor inflates the panel and sets up the slider before loading the video.
 * onAttachTarget derives outputPath from the input, and keyframeTask, created in onPrepared,
 * serves both the scan and the re-encode.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class KeyframeController extends BaseEditor {
    private ViewGroup container;
    String outputPath;
    TextView infoText;
    SeekBar intervalSeek;
    private ViewGroup progressLayout;
    private View okButton;
    private View cancelButton;
    /**
     * Default keyframe interval; it is also the slider's maximum, so the slider runs from 0 to 25.
     */
    int keyInterval = 25;
    TextView keyIntervalText;
    private KeyframeProcessor keyframeTask;

    public KeyframeController(VideoActivity activity, ViewGroup viewGroup, CustVideoView custVideoView, String path) {
        super(activity, custVideoView, path);
        this.container = viewGroup;
        this.title = activity.getString(R.string.title_keyframe);
        setupViews();
        setupSeekBar();
        loadVideo(path);
        showController();
    }

    private void setupSeekBar() {
        this.intervalSeek.setMax(this.keyInterval);
        // Progress equals the max, so the slider starts at its right end with the default of 25.
        this.intervalSeek.setProgress(this.keyInterval);
        this.intervalSeek.setOnSeekBarChangeListener(new KeyframeIntervalChangeListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the shared container after base cleanup.
        this.container.setVisibility(View.GONE);
    }

    private void setupViews() {
        // Clearing first leaves only this controller's layout in the container before the view
        // lookups below.
        this.container.removeAllViews();
        this.activity.getLayoutInflater().inflate(R.layout.controller_keyframe, this.container);
        this.container.setVisibility(View.VISIBLE);
        this.cancelButton = this.activity.findViewById(R.id.cancelBtn);
        this.okButton = this.activity.findViewById(R.id.okBtn);
        this.intervalSeek = (SeekBar) this.activity.findViewById(R.id.sb_scale);
        this.infoText = (TextView) this.activity.findViewById(R.id.tv_info);
        this.progressLayout = (ViewGroup) this.activity.findViewById(R.id.ll_progress);
        this.keyIntervalText = (TextView) this.activity.findViewById(R.id.tv_keyint);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.okButton.setOnClickListener(new KeyframeOkClickListener(this));
    }

    final void applyInterval() {
        // keyframeTask is created in scanKeyframes, so this must not run before onPrepared.
        this.keyframeTask.encodeWithKeyint(this.outputPath, this.keyInterval, new KeyframeDoneCallback(this));
    }

    private void scanKeyframes() {
        // The duration passed is in seconds; for example, 8000 ms becomes 8.0f.
        this.keyframeTask = new KeyframeProcessor(this.activity, this.inputPath, ((float) this.videoView.getDuration()) / 1000.0f);
        this.keyframeTask.setResultListener(new KeyframeSeekListener(this));
        this.keyframeTask.extractKeyframes();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Each prepare creates a fresh KeyframeProcessor and replaces any earlier one.
        scanKeyframes();
    }

    @Override
    public void onAttachTarget(EditTarget editTarget) {
        super.onAttachTarget(editTarget);
        // outputPath follows inputPath, so it is recomputed whenever a source is set.
        this.outputPath = buildOutputPath(this.inputPath);
    }
}
