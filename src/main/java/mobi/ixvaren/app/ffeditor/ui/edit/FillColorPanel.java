/*
 * Turns the loaded video into polygon-style frames and then rebuilds a video from them. The
 * constructor inflates the toolbar into toolbarContainer, loads the video and builds the
 * frame-rate and fill-type popups; fps and filled are the settings passed on. OK starts a
 * PolyGenerator with those settings behind a progress dialog that can't be cancelled, and
 * buildVideo encodes the PNG frames in the image_caches directory at fps, adding the source audio
 * when the source reports any. The result goes to outputPath, which is set when an edit target is
 * attached, and onDestroy deletes the frame cache.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.poly.PolyGenerator;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class FillColorPanel extends BaseEditor {

    ViewGroup toolbarContainer;
    private View fpsBtn;
    private View typeBtn;
    TextView typeLabel;
    /**
     * Fill mode handed to PolyGenerator; the type popup offers no fill and filled.
     */
    boolean filled;
    /**
     * Frames per second, used both for generation and for encoding the frames back into video;
     * starts at 5, and the seek bar allows 0 to 25.
     */
    int fps = 5;

    SweetAlertDialog progressDialog;

    PopupWindow monoColorPopup;

    private View cancelBtn;
    private View okBtn;
    PopupWindow fpsPopup;

    /**
     * Set in onAttachTarget from inputPath, so it stays null until a target is attached.
     */
    String outputPath;

    public FillColorPanel(VideoActivity activity, ViewGroup toolbarContainer, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.toolbarContainer = toolbarContainer;
        title = activity.getString(R.string.title_poly);
        initControls();
        initPlaceholder();
        loadVideo(path);
        initFpsPopup();
        initMonoPopup();
        showController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toolbarContainer.setVisibility(View.GONE);
        // Removes the generated frames so they don't stay on disk after the panel closes.
        AppUtils.deleteCacheDir("image_caches");
    }

    private void initControls() {
        toolbarContainer.removeAllViews();
        // The layout is inflated into the emptied container, so the buttons below are looked up
        // through the activity.
        activity.getLayoutInflater().inflate(R.layout.controller_ascii, toolbarContainer);
        toolbarContainer.setVisibility(View.VISIBLE);

        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        fpsBtn = activity.findViewById(R.id.fpsBtn);
        typeBtn = activity.findViewById(R.id.typeBtn);
        typeLabel = (TextView) activity.findViewById(R.id.typeBtnTv);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.processCancel();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGeneration();
            }
        });

        fpsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown at the bottom of the screen and raised by the measured height of rootBar,
                // so it sits just above that bar.
                fpsPopup.showAtLocation(toolbarContainer, Gravity.BOTTOM, 0, activity.findViewById(R.id.rootBar).getMeasuredHeight());
            }
        });

        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monoColorPopup.showAtLocation(toolbarContainer, Gravity.BOTTOM, 0, activity.findViewById(R.id.rootBar).getMeasuredHeight());
            }
        });
    }

    final void startGeneration() {
        CacheCleaner.clean(activity);
        PolyGenerator generator = new PolyGenerator(activity, inputPath, fps, filled, new ProcessController(this));

        // The dialog can't be dismissed by back or outside touches; its cancel button, labelled
        // stop, passes the generator to StopClickListener.
        progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(activity.getString(R.string.str_stop));
        progressDialog.setTitleText(activity.getString(R.string.title_poly) + activity.getString(R.string.str_to_poly));
        progressDialog.setCancelClickListener(new StopClickListener(this, generator));
        progressDialog.show();
        // The generator starts only after the dialog is on screen.
        generator.start();
    }

    final void buildVideo() {
        // Compared with "yes" ignoring case, so a null or any other value counts as no audio.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String framesVideo = AppUtils.buildTempPath(activity, inputPath, "img2v", null);
        // Without audio the encoded frames go straight to outputPath and no second pass is added.
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            framesVideo = outputPath;
        }

        // Duration is given in seconds, e.g. a 12500 ms video gives 12.5.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000.0f);
        builder.addOption("-r", "" + fps);
        // Frame files are numbered with five zero-padded digits, e.g. poly00001.png, the pattern
        // ffmpeg reads as an image sequence.
        String filePath = FileUtils.getDirPath(activity, "image_caches") + "/poly%05d.png";
        builder.addInput(filePath);
        builder.addOption("-b", "1000k");
        // yuv420p output is widely playable.
        builder.addOption("-pix_fmt", "yuv420p");
        FfmpegCommand cmd = builder.build(framesVideo, title + activity.getString(R.string.str_build_video));

        if ("yes".equalsIgnoreCase(hasAudio)) {
            FfmpegCommand.FfmpegCommandBuilder muxBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000.0f);
            muxBuilder.addInput(framesVideo);
            muxBuilder.addInput(inputPath);
            // Takes video from the encoded framesVideo file (input 0) and audio from the source (input
            // 1).
            muxBuilder.addOption("-map", "0:v");
            muxBuilder.addOption("-map", "1:a");
            muxBuilder.setFrameRate(activity.frameRate, activity.frameRateLimit);
            FfmpegCommand muxCommand = muxBuilder.build(outputPath, title + activity.getString(R.string.str_build_audio));
            // The audio pass is chained to run after the image encode, so framesVideo exists before it is
            // read.
            cmd.append(muxCommand);
        }
        // UploadTask runs the command, which has one pass or two; PolyDoneCallback is given this
        // panel.
        new UploadTask(activity, new PolyDoneCallback(this)).run(cmd, outputPath, R.string.title_poly);
    }

    private void initPlaceholder() {}

    /**
     * Builds the frame-rate popup: a screen-wide, 80 dp high seek bar whose label shows the value;
     * FpsSeekListener gets the panel and that label.
     */
    private void initFpsPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        titleTv.setText("FPS");
        final TextView valueTv = (TextView) view.findViewById(R.id.valueTv);
        valueTv.setText("" + fps);
        TextView unitTv = (TextView) view.findViewById(R.id.unitTv);
        unitTv.setText("Frame/s");
        seekBar.setMax(25);
        seekBar.setProgress(fps);
        seekBar.setOnSeekBarChangeListener(new FpsSeekListener(this, valueTv));
        fpsPopup = new PopupWindow(view, width, height, false);
        fpsPopup.setOutsideTouchable(true);
        fpsPopup.setTouchable(true);
        // A background drawable is set along with setOutsideTouchable so that touches outside can
        // close the popup on older Android versions.
        fpsPopup.setBackgroundDrawable(new ColorDrawable());
        fpsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Builds the fill-type popup with two buttons, no fill and fill colour, each handled by a
     * listener that is given this panel.
     */
    private void initMonoPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.mono_color_popup, null, false);
        TextView noFillLabel = (TextView) view.findViewById(R.id.leftTv);
        TextView fillLabel = (TextView) view.findViewById(R.id.rightTv);
        noFillLabel.setText(activity.getString(R.string.str_no_fill));
        fillLabel.setText(activity.getString(R.string.str_fill_color));
        ImageView noFillIcon = (ImageView) view.findViewById(R.id.leftImg);
        ImageView fillIcon = (ImageView) view.findViewById(R.id.rightImg);
        noFillIcon.setImageResource(R.mipmap.ic_polygon_48px);
        fillIcon.setImageResource(R.mipmap.ic_poly_fill_48px);
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 60);
        View monoBtn = view.findViewById(R.id.monoBtn);
        View colorBtn = view.findViewById(R.id.colorBtn);
        monoBtn.setOnClickListener(new NoFillClickListener(this));
        colorBtn.setOnClickListener(new FillColorClickListener(this));
        monoColorPopup = new PopupWindow(view, width, height, false);
        monoColorPopup.setOutsideTouchable(true);
        monoColorPopup.setTouchable(true);
        monoColorPopup.setBackgroundDrawable(new ColorDrawable());
        monoColorPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // outputPath follows inputPath, so it is derived after the base class has handled the
        // target.
        outputPath = buildOutputPath(inputPath);
    }

}
