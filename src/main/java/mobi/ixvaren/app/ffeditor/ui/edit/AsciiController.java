/*
 * Turns the current video into an ASCII-art video in two stages. startConversion hands inputPath,
 * frameRate and colored to an AsciiConvertThread behind a modal progress dialog. buildVideo then
 * encodes the numbered PNG frames in the image_caches directory, at the same frameRate, into
 * outputPath, muxing in the source audio when the source has any. frameRate and colored are shared
 * state reached from the two popups built in the constructor. outputPath is only set by
 * onAttachTarget, so buildVideo needs that call to have happened first, and onDestroy hides the
 * container and deletes image_caches.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;
import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiConvertThread;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class AsciiController extends BaseEditor {

    /**
     * Colour mode passed to AsciiConvertThread; false until a popup listener changes it.
     */
    boolean colored;
    ViewGroup container;
    /****
     * 主界面
     **/
    private View cancelBtn;
    private View okBtn;
    private View fpsBtn;
    private View typeBtn;
    TextView typeText;

    String outputPath;
    PopupWindow frameRatePopup;
    PopupWindow monoColorPopup;
    /**
     * Frames per second, passed to AsciiConvertThread and also given to ffmpeg as the rate of the
     * frame sequence; default 10, and the popup's seek bar spans 0 to 25.
     */
    int frameRate = 10;
    /**
     * Non-cancelable dialog shown while the thread runs; its cancel button is the only way to stop
     * the conversion from the UI.
     */
    SweetAlertDialog progressDialog;

    /**
     * initControls runs first because the later steps and listeners rely on the inflated layout
     * being in place.
     */
    public AsciiController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String inputFile) {
        super(activity, videoView, inputFile);
        this.container = container;
        title = activity.getString(R.string.title_ascii);

        initControls();
        initPlaceholder();
        loadVideo(inputFile);
        initFrameRatePopup();
        initColorPopup();
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
        // Frames left from this session would otherwise remain in the cache directory that
        // buildVideo reads by pattern.
        AppUtils.deleteCacheDir("image_caches");
    }

    private void initControls() {
        // Clearing first leaves only this controller's layout in the shared container; the buttons
        // are then found through the activity, so their ids must resolve to the views just
        // inflated.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_ascii, container);
        container.setVisibility(View.VISIBLE);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        fpsBtn = activity.findViewById(R.id.fpsBtn);
        typeBtn = activity.findViewById(R.id.typeBtn);
        typeText = (TextView) activity.findViewById(R.id.typeBtnTv);
        cancelBtn.setOnClickListener(new AsciiCancelClickListener(this));
        okBtn.setOnClickListener(new AsciiOkClickListener(this));
        fpsBtn.setOnClickListener(new ShowFirstPopupListener(AsciiController.this));
        typeBtn.setOnClickListener(new ShowSecondPopupListener(AsciiController.this));
    }

    final void startConversion() {
        CacheCleaner.clean(activity);
        AsciiConvertThread thread = new AsciiConvertThread(activity, inputPath, frameRate, colored, new ExportProgress(AsciiController.this));
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(activity.getString(R.string.str_stop));
        progressDialog.setTitleText(activity.getString(R.string.title_ascii) + activity.getString(R.string.str_to_asc));
        // The listener gets the same thread object, so the stop button ends this conversion and no
        // other.
        progressDialog.setCancelClickListener(new StopConversionListener(AsciiController.this, thread));
        progressDialog.getProgressHelper().spin();
        progressDialog.show();
        // The thread starts last, after progressDialog is assigned and shown.
        thread.start();
    }

    final void buildVideo() {
        // With audio, frames are encoded to a temporary "img2v" path and a second command muxes
        // them with the source audio into outputPath; without audio, the frames go straight to
        // outputPath.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String framesVideo = AppUtils.buildTempPath(activity, inputPath, "img2v", null);
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            framesVideo = outputPath;
        }
        // Duration in milliseconds becomes seconds, e.g. 12500 ms gives 12.5f.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        // Added before the input as the rate of the image sequence; at frameRate 10, 250 frames
        // make 25 seconds of video.
        builder.addOption("-r", "" + frameRate);
        // Five-digit zero-padded names, e.g. ascii00001.png, ascii00002.png.
        builder.addInput(FileUtils.getDirPath(activity, "image_caches") + "/ascii%05d.png");
        builder.addOption("-b", "1000k");
        // yuv420p is the pixel format most players accept.
        builder.addOption("-pix_fmt", "yuv420p");
        FfmpegCommand command = builder.build(framesVideo, title + activity.getString(R.string.str_build_video));
        command.setSpinnerStyle(Style.WAVE);
        if ("yes".equalsIgnoreCase(hasAudio)) {
            FfmpegCommand.FfmpegCommandBuilder muxBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
            muxBuilder.addInput(framesVideo);
            muxBuilder.addInput(inputPath);
            // Video is taken from the first input (the frame video) and audio from the second (the
            // original file).
            muxBuilder.addOption("-map", "0:v");
            muxBuilder.addOption("-map", "1:a");
            FfmpegCommand muxCommand = muxBuilder.build(outputPath, title + activity.getString(R.string.str_build_audio));
            muxCommand.setSpinnerStyle(Style.WAVE);
            // The mux command is chained after the frame encode, so it runs on the finished
            // temporary file.
            command.append(muxCommand);
        }
        // AsciiDoneCallback is handed the controller and is called by UploadTask when the command
        // chain finishes.
        new UploadTask(activity, new AsciiDoneCallback(AsciiController.this))
                .run(command, outputPath, R.string.title_ascii);
    }

    /**
     * A non-focusable popup as wide as the screen and 80dp tall; the ColorDrawable background is
     * set because PopupWindow only dismisses on outside touches when it has a background on older
     * Android releases.
     */
    private void initFrameRatePopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        SeekBar bar = (SeekBar) v.findViewById(R.id.seekbar);
        TextView titleTv = (TextView) v.findViewById(R.id.titleTv);
        titleTv.setText("帧率");
        TextView valueTv = (TextView) v.findViewById(R.id.valueTv);
        valueTv.setText("" + frameRate);
        TextView unitTv = (TextView) v.findViewById(R.id.unitTv);
        unitTv.setText("帧/秒");
        // The seek bar starts at the current frameRate, and FrameRateSeekListener also receives
        // valueTv to show the value.
        bar.setMax(25);
        bar.setProgress(frameRate);
        bar.setOnSeekBarChangeListener(new FrameRateSeekListener(AsciiController.this, valueTv));
        frameRatePopup = new PopupWindow(v, w, h, false);
        frameRatePopup.setOutsideTouchable(true);
        frameRatePopup.setTouchable(true);
        frameRatePopup.setBackgroundDrawable(new ColorDrawable());
        frameRatePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Same popup setup as the frame rate popup, but 60dp tall, with one button for mono and one
     * for colour.
     */
    private void initColorPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.mono_color_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 60);
        v.findViewById(R.id.monoBtn).setOnClickListener(new MonoColorClickListener(AsciiController.this));
        v.findViewById(R.id.colorBtn).setOnClickListener(new ColorfulClickListener(AsciiController.this));
        monoColorPopup = new PopupWindow(v, w, h, false);
        monoColorPopup.setOutsideTouchable(true);
        monoColorPopup.setTouchable(true);
        monoColorPopup.setBackgroundDrawable(new ColorDrawable());
        monoColorPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // The output path is derived from inputPath once an edit target is attached.
        outputPath = buildOutputPath(inputPath);
    }

    private void initPlaceholder() {
    }


}
