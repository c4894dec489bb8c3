/*
 * Lets the user draw a crop rectangle over a playing video and turns it into an ffmpeg crop. The
 * constructor builds the action bar, adds a CutView overlay, loads the video and prepares an
 * aspect ratio popup. onPrepared then reads the real video size and fits the overlay over the
 * scaled picture. onAttachTarget fixes outputPath, applyCrop maps the overlay rectangle from
 * overlay pixels to video pixels, and runCrop runs the command through UploadTask with a
 * CutDoneCallback that applies the result.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ScreenAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.AspectRatioItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.ffeditor.views.CutView;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class CutEditor extends BaseEditor {
    /**
     * Body view size captured once in setupCutView, used in onPrepared to turn the player's right
     * and bottom edges into margins.
     */
    private int bodyWidth;
    private int bodyHeight;
    /**
     * 53 dp in pixels, subtracted from the overlay's bottom margin.
     */
    private int controlBarHeight;
    /**
     * Video size in pixels, zero until onPrepared reads it from the player; applyCrop scales the
     * overlay rectangle by these.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Whole seconds of playback, passed to the ffmpeg command builder.
     */
    private int durationSeconds;
    /**
     * Target file of the crop command, set in onAttachTarget; CutDoneCallback also plays and
     * records it.
     */
    String outputPath;
    CutView cutView;
    TextView screenText;
    ViewGroup actionBarContainer;
    ViewGroup cutContainer;
    private View cancelButton;
    private View okButton;
    private View screenButton;
    PopupWindow ratioPopup;

    /**
     * Aspect ratio choices shown in the popup, filled by buildRatioList.
     */
    List<AspectRatioItem> ratioItems = new ArrayList<>();

    public CutEditor(VideoActivity videoActivity, ViewGroup actionBarContainer, ViewGroup cutContainer, CustVideoView videoView, String sourcePath) {
        super(videoActivity, videoView, sourcePath);
        this.actionBarContainer = actionBarContainer;
        this.cutContainer = cutContainer;
        this.title = videoActivity.getString(R.string.title_cutsize);
        // Order matters here. The cut view must exist before loadVideo, because onPrepared
        // dereferences cutView.
        bindActionBar();
        setupCutView();
        loadSource();
        showController();
        setupRatioPopup();
    }

    private void loadSource() {
        loadVideo(inputPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay and action bar are cleaned up only when a videoView is present.
        if (videoView != null) {
            this.cutContainer.removeView(this.cutView);
            this.actionBarContainer.setVisibility(View.GONE);
        }
    }

    private void bindActionBar() {
        // Cleared first so a repeated setup doesn't leave duplicate buttons that the activity-wide
        // lookups below could find instead.
        this.actionBarContainer.removeAllViews();
        this.activity.getLayoutInflater().inflate(R.layout.controller_cutsize_action_bar, this.actionBarContainer);
        this.actionBarContainer.setVisibility(View.VISIBLE);
        this.cancelButton = this.activity.findViewById(R.id.cancelBtn);
        this.okButton = this.activity.findViewById(R.id.okBtn);
        this.screenButton = this.activity.findViewById(R.id.screenBtn);
        this.screenText = (TextView) this.activity.findViewById(R.id.screenTv);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.okButton.setOnClickListener(new CutOkClickListener(this));
        this.screenButton.setOnClickListener(new ScreenRatioClickListener(this));
    }

    /**
     * Converts the overlay rectangle into video pixels by taking each edge as a fraction of the
     * rectangle size. For a 1000x400 rectangle with edges 250, 100, 750, 300 on a 1920x1080 video,
     * the fractions run 0.25 to 0.75, giving width 960, free height 540, x 480 and y 270.
     */
    final void applyCrop() {
        int cropHeight;
        float[] cutArr = this.cutView.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];
        int rectWidth = this.cutView.getRectWidth();
        int rectHeight = this.cutView.getRectHeight();
        float rectWidthF = rectWidth;
        float leftRatio = left / rectWidthF;
        float rectHeightF = rectHeight;
        float topRatio = top / rectHeightF;
        int cropWidth = (int) (this.videoWidth * ((right / rectWidthF) - leftRatio));
        int selectedHeight = (int) (this.videoHeight * ((bottom / rectHeightF) - topRatio));
        // -1 stands for a free aspect ratio
        if (this.cutView.getScreenResolving() != -1.0f) {
            cropHeight = Math.round(cropWidth / this.cutView.getScreenResolving());
        } else {
            cropHeight = selectedHeight;
        }
        int cropX = (int) (leftRatio * this.videoWidth);
        int cropY = (int) (topRatio * this.videoHeight);
        // x264 takes even sizes only, and the rectangle must stay inside the frame.
        cropWidth = AppUtils.alignSize(cropWidth);
        // The height is capped at the rows left below cropY, e.g. at most 810 when y is 270 on a
        // 1080-row video.
        cropHeight = AppUtils.alignSize(Math.min(cropHeight, this.videoHeight - cropY));
        runCrop(this.inputPath, cropWidth, cropHeight, cropX, cropY);
    }

    /**
     * Each value is width divided by height, so "3:4" is 0.75. The free entry uses the -1 value
     * that applyCrop checks for, and the original entry reads the file's own dimensions.
     */
    private void buildRatioList() {
        // Cleared so that rebuilding doesn't duplicate entries.
        this.ratioItems.clear();
        MediaFileInfo mediaFileInfo = new MediaFileInfo(this.inputPath);
        this.ratioItems.add(new AspectRatioItem(this.activity.getString(R.string.str_wh_free), -1.0f));
        this.ratioItems.add(new AspectRatioItem(this.activity.getString(R.string.str_wh_ori), mediaFileInfo.getWidth() * 1.0f / mediaFileInfo.getHeight()));
        this.ratioItems.add(new AspectRatioItem("1:1", 1.0f));
        this.ratioItems.add(new AspectRatioItem("3:4", 0.75f));
        this.ratioItems.add(new AspectRatioItem("4:3", 1.3333334f));
        this.ratioItems.add(new AspectRatioItem("16:9", 1.7777778f));
        this.ratioItems.add(new AspectRatioItem("9:16", 0.5625f));
        this.ratioItems.add(new AspectRatioItem("9:18", 0.5f));
    }

    private void setupRatioPopup() {
        buildRatioList();
        View popupView = this.activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.itemPicker);
        ScreenAdapter adapter = new ScreenAdapter(this.activity, this.ratioItems);
        adapter.setListener(new RatioSelectListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        // Horizontal, so the ratio choices scroll in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The popup spans the full screen width, is 60 dp tall and doesn't take focus.
        this.ratioPopup = new PopupWindow(popupView, DimenUtils.getScreenWidth(this.activity), DimenUtils.dpToPx(this.activity.getResources(), 60), false);
        this.ratioPopup.setOutsideTouchable(true);
        this.ratioPopup.setTouchable(true);
        this.ratioPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void setupCutView() {
        this.cutView = new CutView(this.activity);
        // Only the first CutView already in the container is removed, so re-creating the editor
        // replaces an earlier overlay instead of stacking a second one.
        int i = 0;
        while (true) {
            if (i >= this.cutContainer.getChildCount()) {
                break;
            }
            View child = this.cutContainer.getChildAt(i);
            if (child instanceof CutView) {
                this.cutContainer.removeView(child);
                break;
            }
            i++;
        }
        // videoWidth and videoHeight are still zero here; onPrepared passes the real size once the
        // player knows it.
        this.cutView.setVideoSize(this.videoHeight, this.videoWidth);
        this.cutContainer.addView(this.cutView);
        // The body size is captured once here and used later in onPrepared to compute the
        // overlay's right and bottom margins.
        this.bodyWidth = this.activity.findViewById(R.id.body).getWidth();
        this.bodyHeight = this.activity.findViewById(R.id.body).getHeight();
        this.controlBarHeight = DimenUtils.dpToPx(this.activity.getResources(), 53);
    }

    @Override
    public void onAttachTarget(EditTarget editTarget) {
        super.onAttachTarget(editTarget);
        // outputPath exists only from attachment on, and both the crop command and its callback
        // rely on it.
        this.outputPath = buildOutputPath(this.inputPath);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        super.onPrepared(mediaPlayer);
        Log.w("xxx", "onVideoLoad");
        // getDuration is in milliseconds, so 125400 becomes 125.
        this.durationSeconds = this.videoView.getDuration() / 1000;
        // Looping keeps the video playing while the user adjusts the rectangle.
        this.videoView.setLooping(true);
        this.videoView.playVideo();
        this.videoWidth = this.videoView.getVideoWidth();
        this.videoHeight = this.videoView.getVideoHeight();
        this.cutView.setVideoSize(this.videoHeight, this.videoWidth);
        // Offsets are the empty gaps on each side of the scaled picture. A 1500 px tall view
        // showing a 608 px tall picture leaves 446 px above and below.
        int offsetX = (this.videoView.getWidth() - this.videoView.getScaleVideoWidth()) / 2;
        int offsetY = (this.videoView.getHeight() - this.videoView.getScaleVideoHeight()) / 2;
        // The bounds give left and top positions plus right and bottom margins inside the body, so
        // the overlay covers only the picture; the bottom margin also excludes the control bar.
        this.cutView.setVideoBounds(offsetX + this.videoView.getLeft(), offsetY + this.videoView.getTop(), (this.bodyWidth - this.videoView.getRight()) + offsetX, (this.bodyHeight - this.videoView.getBottom()) + offsetY - this.controlBarHeight);
        this.cutView.invalidate();
    }

    private void runCrop(String input, int width, int height, int x, int y) {
        // Audio is copied unchanged only when the metadata reports "yes"; otherwise no audio
        // option is added.
        String hasAudio = AppUtils.getMetadata(this.inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        Log.w("xxx", String.format("crop=%d:%d:%d:%d", Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y)));
        // Locale.US keeps the numbers in ASCII digits for ffmpeg; the logged line above uses the
        // default locale.
        String format = String.format(Locale.US, "crop=%d:%d:%d:%d", Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x), Integer.valueOf(y));
        FfmpegCommand.FfmpegCommandBuilder ffmpegCommandBuilder = new FfmpegCommand.FfmpegCommandBuilder(this.durationSeconds);
        ffmpegCommandBuilder.addInput(this.inputPath);
        ffmpegCommandBuilder.addOption("-vf", format);
        ffmpegCommandBuilder.setFrameRate(this.activity.frameRate, this.activity.frameRateLimit);
        if ("yes".equalsIgnoreCase(hasAudio)) {
            ffmpegCommandBuilder.addOption("-acodec", "copy");
        }
        FfmpegCommand command = ffmpegCommandBuilder.build(this.outputPath, this.title);
        // UploadTask runs the command, and on completion CutDoneCallback swaps in outputPath.
        UploadTask uploadTask = new UploadTask(this.activity, new CutDoneCallback(this));
        uploadTask.run(command, this.outputPath, R.string.title_cutsize);
    }
}
