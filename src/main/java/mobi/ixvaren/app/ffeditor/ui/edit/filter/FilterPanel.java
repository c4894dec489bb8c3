/*
 * Base class for panels that apply an image filter to a video and re-encode the result. The
 * constructor inflates the controls, loads the video, and builds the frame-rate popup and the
 * subclass's settings popup, after which the buttons drive the flow. startProcessing hands the
 * video, frameRate and a fresh createFilter() to a FrameProcessTask behind a progress dialog.
 * startEncoding builds outputPath with ffmpeg from the numbered PNG frames in image_caches and
 * re-adds the source audio when there is some. frameRate, progressDialog and outputPath are the
 * state shared with the listeners and callbacks.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.edit.BaseEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.EditTarget;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;
import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public abstract class FilterPanel extends BaseEditor {
    /**
     * String resource id of the panel title, reused as the progress dialog title and passed to
     * UploadTask.
     */
    int titleRes;
    private View okBtn;
    private View cancelBtn;
    private View fpsBtn;
    private View typeBtn;
    /**
     * Frames per second, default 5. The same value goes to the FrameProcessTask and to ffmpeg's -r
     * option for the image input.
     */
    int frameRate = 5;
    /**
     * Created in startProcessing. ProgressRunnable and ErrorRunnable update this same dialog, so
     * it has to exist before the task starts.
     */
    SweetAlertDialog progressDialog;
    /**
     * Assigned in onAttachTarget; startEncoding writes the final video here.
     */
    String outputPath;
    protected TextView typeLabel;

    protected PopupWindow settingsPopup;
    PopupWindow fpsPopup;
    ViewGroup container;

    public FilterPanel(VideoActivity parent, ViewGroup container, CustVideoView videoView, String path, int title) {
        super(parent, videoView, path);
        this.container = container;
        this.title = parent.getString(title);
        titleRes = title;
        initViews();
        afterInit();
        loadVideo(path);
        initFpsPopup();
        // This subclass hook runs during the superclass constructor, before the subclass's own
        // field initializers, so implementations cannot rely on subclass fields holding their
        // declared values.
        setupPopup();
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the controls, then deletes image_caches, the same directory startEncoding reads
        // the frames from.
        container.setVisibility(View.GONE);
        mobi.ixvaren.app.ffeditor.utils.AppUtils.deleteCacheDir("image_caches");
    }

    private void initViews() {
        // Clears any controls left in the shared container before inflating this panel's layout.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_ascii, container);
        container.setVisibility(View.VISIBLE);
        // Looked up through the activity, because the layout was just inflated into container,
        // which is part of the activity's view tree.
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        fpsBtn = activity.findViewById(R.id.fpsBtn);
        typeBtn = activity.findViewById(R.id.typeBtn);
        typeLabel = (TextView) activity.findViewById(R.id.typeBtnTv);
        typeLabel.setText(R.string.menu_setting_title);

        cancelBtn.setOnClickListener(new CancelClickListener(this));

        okBtn.setOnClickListener(new OkClickListener(this));

        fpsBtn.setOnClickListener(new FpsClickListener(this));

        typeBtn.setOnClickListener(new TypeClickListener(this));
    }

    final void startProcessing() {
        CacheCleaner.clean(activity);
        FrameProcessTask task = new FrameProcessTask(
                activity,
                inputPath,
                frameRate,
                createFilter(),
                new FrameProcessCallback(this)
        );
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        // Not cancelable, so the only way out is the stop button, whose listener receives the
        // task.
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(activity.getString(R.string.str_stop));
        progressDialog.setTitleText(activity.getString(titleRes));
        progressDialog.setCancelClickListener(new StopClickListener(this, task));
        progressDialog.getProgressHelper().spin();
        progressDialog.show();
        // Started last, so the dialog already exists when the callback reaches it.
        task.start();
    }

    final void startEncoding() {
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String inputVideo = AppUtils.buildTempPath(activity, inputPath, "img2v", null);

        // Without audio, the frames are encoded straight into outputPath. With audio, they go to a
        // temp file first, and a second command combines that file with the source's audio.
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            inputVideo = outputPath;
        }

        // Converts the duration from milliseconds to seconds; for example, 12500 ms gives 12.5f.
        FfmpegCommand.FfmpegCommandBuilder frameBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000.f);
        frameBuilder.addOption("-r", "" + frameRate);
        // The pattern matches five-digit, zero-padded names such as style00001.png.
        frameBuilder.addInput(FileUtils.getDirPath(activity, "image_caches") + "/style%05d.png");
        frameBuilder.addOption("-b", "1000k");
        frameBuilder.addOption("-pix_fmt", "yuv420p");
        FfmpegCommand command = frameBuilder.build(inputVideo, title + activity.getString(R.string.str_build_video));

        // audio
        if ("yes".equalsIgnoreCase(hasAudio)) {
            FfmpegCommand.FfmpegCommandBuilder audioBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000.f);
            audioBuilder.addInput(inputVideo);
            audioBuilder.addInput(this.inputPath);
            // Takes the video stream from the first input, the rebuilt frames, and the audio
            // stream from the second, the original file.
            audioBuilder.addOption("-map", "0:v");
            audioBuilder.addOption("-map", "1:a");
            // Appended to the frame command, which produces the inputVideo file that this step
            // reads.
            command.append(audioBuilder.build(outputPath, title + this.activity.getString(R.string.str_build_audio)));
        }

        new UploadTask(activity, new EncodeCallback(this)).run(command, outputPath, this.titleRes);
    }

    private void initFpsPopup() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.seekbar_popup, null, false);

        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);

        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);

        TextView titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        titleTv.setText("帧率");

        final TextView valueTv = (TextView) contentView.findViewById(R.id.valueTv);
        valueTv.setText("" + this.frameRate);

        TextView unitTv = (TextView) contentView.findViewById(R.id.unitTv);
        unitTv.setText("帧/秒");

        // The range is 0 to 25 frames per second, starting at the current frameRate.
        seekBar.setMax(25);
        seekBar.setProgress(frameRate);
        seekBar.setOnSeekBarChangeListener(new FpsChangeListener(this, valueTv));
        // The popup is the full screen width and 80 dp tall; false means it does not take focus.
        fpsPopup = new PopupWindow(contentView, w, h, false);
        fpsPopup.setOutsideTouchable(true);

        fpsPopup.setTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        fpsPopup.setBackgroundDrawable(new ColorDrawable());
        fpsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // This has to happen before startEncoding, which writes to outputPath.
        outputPath = buildOutputPath(inputPath);
    }

    private void afterInit() {
    }

    public abstract com.cv4j.core.filters.CommonFilter createFilter();

    public abstract void setupPopup();
}
