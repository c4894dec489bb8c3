/*
 * Drawing panel: the user paints on a TuyaView laid over the playing video and picks colour,
 * opacity, line thickness and a time range from four popups. A 100 ms loop on mainHandler seeks
 * back to the start time whenever playback passes the end time. The loop runs while the panel is
 * resumed and is cleared on pause and destroy. On OK, the drawing is cropped to the shown video
 * area, scaled to the video's resolution and saved as a PNG, then ffmpeg overlays it for that time
 * range and TuyaDoneCallback receives the result. Undo goes through the options menu, which is
 * redrawn whenever the drawing changes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ColorAdapter;
import mobi.ixvaren.app.ffeditor.ui.adapters.ThicknessAdapter;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.Constants;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TuyaView;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class TuyaPanel extends BaseEditor {
    private ViewGroup tuyaContainer;
    ViewGroup toolbarContainer;
    String outputPath;

    private View colorBtn;
    private View transpBtn;
    private View thickBtn;
    private View timeBtn;
    private View cancelBtn;
    private View okBtn;

    /**
     * Filled from resources before the popups are built, because each adapter receives these
     * arrays when it is created.
     */
    int[] colors = {};
    int[] thicknesses = {};
    /**
     * A value from 0 to 1 set by the opacity slider; it becomes the alpha of the drawing colour.
     */
    float opacity = 1;
    /**
     * Raw starting value. It is replaced by a list entry, and sent to the TuyaView, only when a
     * thickness is picked.
     */
    int selectedThickness = 5;
    /**
     * Starts at 0 until a colour is picked. Only its red, green and blue parts are used; the alpha
     * comes from opacity.
     */
    int paintColor;
    TuyaView tuyaView;

    /**
     * 颜色选择弹出框
     */
    PopupWindow colorPopup;

    /**
     * 透明度弹出窗口
     */
    PopupWindow opacityPopup;

    /**
     * 线条宽度选择窗口
     */
    PopupWindow thicknessPopup;

    /**
     * 拖动时间轴弹窗
     */
    PopupWindow timePopup;
    /**
     * Overlay range in video milliseconds, set from the time popup's borders. endTime starts at
     * the full duration, so by default the whole video loops and is covered.
     */
    int startTime = 0;
    private int endTime;

    Handler thumbnailHandler = new TuyaThumbnailHandler(this);

    Handler mainHandler = new Handler();
    /**
     * Reposts itself every 100 ms, so once posted it keeps running until mainHandler's callbacks
     * are removed.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            checkPlaybackEnd();
            mainHandler.postDelayed(refreshRunnable, 100);
        }
    };

    /**
     * endTime must be read before setupTuyaView, whose time popup shows it, and the colour and
     * thickness arrays must be loaded before the popups are built there. invalidateOptionsMenu
     * makes the activity prepare its menu again, which shows this panel's undo item.
     */
    public TuyaPanel(VideoActivity activity, CustVideoView view, ViewGroup toolbarArea, ViewGroup tuyaContainer, String initialVideo) {
        super(activity, view, initialVideo);
        this.tuyaContainer = tuyaContainer;
        this.toolbarContainer = toolbarArea;
        this.title = activity.getString(R.string.title_tuya);
        endTime = view.getDuration();
        showController();
        loadColors();
        loadThicknesses();
        initActionBar();
        setupTuyaView();
        loadVideo(initialVideo);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tuyaContainer.removeView(tuyaView);
        toolbarContainer.setVisibility(View.GONE);
        // Stops the playback loop and any pending thumbnail messages, since both refer to this
        // panel and its views.
        mainHandler.removeCallbacksAndMessages(null);
        thumbnailHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the playback loop is stopped here; onResume posts it again.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void initActionBar() {
        // Clears the shared toolbar area before inflating this panel's action bar.
        toolbarContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_tuya_action_bar, toolbarContainer);
        toolbarContainer.setVisibility(View.VISIBLE);

        colorBtn = activity.findViewById(R.id.colorBtn);
        transpBtn = activity.findViewById(R.id.transpBtn);
        thickBtn = activity.findViewById(R.id.thickBtn);
        timeBtn = activity.findViewById(R.id.timeBtn);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        cancelBtn.setOnClickListener(v -> activity.processCancel());
        okBtn.setOnClickListener(v -> exportTuya());
        colorBtn.setOnClickListener(v -> {
            // Each option popup is placed at the bottom edge of the shown video. y is half the
            // view height plus half the shown video height; x is the view centre plus half the
            // button width, half the popup width and 5 px. For example, a 1920 px tall view
            // showing 608 px of video gives y 1264.
            int y = activity.mVideoView.getHeight() / 2 + tuyaView.getScaleVideoHeight() / 2;
            int x = activity.mVideoView.getWidth() / 2;
            x += (v.getWidth() / 2 + colorPopup.getWidth() / 2 + 5);
            colorPopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.NO_GRAVITY, x, y);
        });
        transpBtn.setOnClickListener(v -> {
            int y = activity.mVideoView.getHeight() / 2 + tuyaView.getScaleVideoHeight() / 2;
            int x = activity.mVideoView.getWidth() / 2;
            x += (v.getWidth() / 2 + opacityPopup.getWidth() / 2 + 5);
            opacityPopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.NO_GRAVITY, x, y);
        });
        thickBtn.setOnClickListener(v -> {
            int y = activity.mVideoView.getHeight() / 2 + tuyaView.getScaleVideoHeight() / 2;
            int x = activity.mVideoView.getWidth() / 2;
            x += (v.getWidth() / 2 + thicknessPopup.getWidth() / 2 + 5);
            thicknessPopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.NO_GRAVITY, x, y);
        });
        timeBtn.setOnClickListener(v -> {
            int y = activity.mVideoView.getHeight() / 2 + tuyaView.getScaleVideoHeight() / 2;
            // The time popup is anchored to the bottom of the cover area, and y is its offset from
            // there.
            timePopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.BOTTOM, 0, y);
        });
    }

    /**
     * Turns the thumbnail strip's left and right borders into times: each border position divided
     * by the strip width gives a fraction of the duration. For example, a left border at 150 px of
     * a 600 px strip on a 40000 ms video gives startTime 10000, labelled as 10 seconds. The local
     * TextViews shadow the fields, so the fields are written through this.
     */
    final void updateTimeLabels() {
        View view = timePopup.getContentView();
        ThumbnailView thumbnailView = view.findViewById(R.id.thumbnailView);
        LinearLayout thumbnailList = view.findViewById(R.id.ll_thumbnail);
        TextView startTime = view.findViewById(R.id.startTime);
        TextView endTime = view.findViewById(R.id.endTime);

        float percent = thumbnailView.getLeftInterval() / thumbnailList.getWidth();
        this.startTime = (int) (videoView.getDuration() * percent);
        startTime.setText(activity.getString(R.string.str_start) + AppUtils.formatTime(this.startTime / 1000));

        percent = thumbnailView.getRightInterval() / thumbnailList.getWidth();
        this.endTime = (int) (videoView.getDuration() * percent);
        endTime.setText(activity.getString(R.string.str_end) + AppUtils.formatTime(this.endTime / 1000));
    }

    final void exportTuya() {
        // An empty undo history stops the export with a message before any file is written.
        if (!tuyaView.canUndo()) {
            Toast.makeText(activity, activity.getString(R.string.str_no_task_to_execute), Toast.LENGTH_LONG).show();
            return;
        }

        String overlayImagePath = saveOverlayImage();
        // A failed PNG write also ends the export with a message.
        if (overlayImagePath == null) {
            Toast.makeText(activity, activity.getString(R.string.str_err_in_save_image), Toast.LENGTH_LONG).show();
            return;
        }

        // overlay tuya bitmap
        String enableText = String.format(Locale.ROOT, "overlay=0:0:enable='between(t,%.1f,%.1f)'", startTime / 1000f, endTime / 1000f);

        FfmpegCommand.FfmpegCommandBuilder ffb = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
        // inputPath is the first input and the PNG the second, so overlay=0:0 places the drawing
        // at the video's top-left corner.
        ffb.addInput(inputPath);
        ffb.addOption("-i", overlayImagePath);
        ffb.addOption("-filter_complex", enableText);
        ffb.addOption("-vcodec", "libx264");
        ffb.addOption("-profile:v", "baseline");
        ffb.addOption("-preset", "ultrafast");
        ffb.setFrameRate(activity.frameRate, activity.frameRateLimit);
        FfmpegCommand command = ffb.build(outputPath, title);
        new UploadTask(activity, new TuyaDoneCallback(this)).run(command, outputPath, R.string.title_tuya);
    }


    private void createColorPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 50);
        RecyclerView list = v.findViewById(R.id.itemPicker);
        ColorAdapter optionAdapter = new ColorAdapter(activity, colors);
        // Picking a colour closes the popup and applies the colour together with the current
        // opacity.
        optionAdapter.setOnSelectListener((position, selected) -> {
            colorPopup.dismiss();
            TuyaPanel.this.paintColor = colors[position];
            applyPaintColor();
        });

        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(optionAdapter);
        colorPopup = new PopupWindow(v, w, h, false);
        colorPopup.setOutsideTouchable(true);
        colorPopup.setTouchable(true);
        colorPopup.setBackgroundDrawable(new ColorDrawable());
        colorPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void loadColors() {
        Resources res = activity.getResources();
        // One colour per resource id in Constants.colorResIds, in the same order.
        colors = new int[Constants.colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = res.getColor(Constants.colorResIds[i]);
        }
    }

    private void createOpacityPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.tuya_opaque_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        TextView text = v.findViewById(R.id.tv_opaque);
        SeekBar seekBar = v.findViewById(R.id.sb_opaque);
        // The slider runs from 0 to 100 and starts full, matching the initial opacity of 1.
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text.setText("透明度：" + progress + "%");
                // For example, progress 40 gives opacity 0.4, which is applied to the drawing
                // colour at once.
                TuyaPanel.this.opacity = progress / 100f;
                applyPaintColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        opacityPopup = new PopupWindow(v, w, h, false);
        opacityPopup.setOutsideTouchable(true);
        opacityPopup.setTouchable(true);
        opacityPopup.setBackgroundDrawable(new ColorDrawable());
        opacityPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void createThicknessPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 50);
        RecyclerView list = v.findViewById(R.id.itemPicker);
        ThicknessAdapter optionAdapter = new ThicknessAdapter(activity, thicknesses);
        // A thickness pick stores the pixel value and passes it to the TuyaView.
        optionAdapter.setOnSelectListener((position, selected) -> {
            thicknessPopup.dismiss();
            selectedThickness = thicknesses[position];
            tuyaView.setPaintThickness(selectedThickness);
        });
        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(optionAdapter);
        thicknessPopup = new PopupWindow(v, w, h, false);
        thicknessPopup.setOutsideTouchable(true);
        thicknessPopup.setTouchable(true);
        thicknessPopup.setBackgroundDrawable(new ColorDrawable());
        thicknessPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void loadThicknesses() {
        // Eight thicknesses from 2 to 16 dp in steps of 2, converted to pixels for this screen.
        thicknesses = new int[]{
                DimenUtils.dpToPx(activity.getResources(), 2),
                DimenUtils.dpToPx(activity.getResources(), 4),
                DimenUtils.dpToPx(activity.getResources(), 6),
                DimenUtils.dpToPx(activity.getResources(), 8),
                DimenUtils.dpToPx(activity.getResources(), 10),
                DimenUtils.dpToPx(activity.getResources(), 12),
                DimenUtils.dpToPx(activity.getResources(), 14),
                DimenUtils.dpToPx(activity.getResources(), 16),
        };
    }

    /**
     * Fills the time popup's strip with 15 grey placeholder images, each (screen width − 44 px −
     * 10 dp) / 15 wide, then starts ThumbnailLoadTask with the frame interval. For example, a 1080
     * px screen where 10 dp is 30 px gives (1080 − 74) / 15 = 67 px each.
     */
    private void buildThumbnails() {
        int thumbnailCount = 15;
        // frame interval in microseconds
        int thumbnailFrequency = videoView.getDuration() / thumbnailCount * 1000;
        View v = TuyaPanel.this.timePopup.getContentView();
        LinearLayout thumbnailList = v.findViewById(R.id.ll_thumbnail);

        int minusWidth = 44;
        minusWidth += DimenUtils.dpToPx(activity.getResources(), 10);

        int width = (DimenUtils.getScreenWidth(activity) - minusWidth) / thumbnailCount;

        int sample = 15;
        for (int i = 0; i < sample; i++) {
            ImageView thumbnailView = new ImageView(activity);
            thumbnailView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            thumbnailView.setBackgroundColor(Color.parseColor("#666666"));
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
            thumbnailList.addView(thumbnailView);
        }

        new ThumbnailLoadTask(this, thumbnailFrequency).execute(new Void[0]);
    }

    private void createTimePopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.tuya_time, null, false);
        ThumbnailView thumbnailView = view.findViewById(R.id.thumbnailView);
        TextView endTime = view.findViewById(R.id.endTime);
        // The initial end label shows the full duration, since endTime still covers the whole
        // video.
        endTime.setText("结束：" + AppUtils.formatTime(this.endTime / 1000));
        thumbnailView.setOnScrollBorderListener(new ThumbnailView.OnScrollBorderListener() {
            @Override
            public void onScrollBorder(int scroll) {
                updateTimeLabels();
            }
        });
        int h = DimenUtils.dpToPx(activity.getResources(), 85);
        int w = DimenUtils.getScreenWidth(activity);
        timePopup = new PopupWindow(view, w, h, false);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.setBackgroundDrawable(new ColorDrawable());
        timePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Called last, after timePopup is assigned, because buildThumbnails reads its content
        // view.
        buildThumbnails();
    }

    private void setupTuyaView() {
        tuyaView = new TuyaView(activity);
        tuyaContainer.addView(tuyaView);

        createColorPopup();
        createOpacityPopup();
        createThicknessPopup();
        createTimePopup();

        // Turns drawing on. Each drawing change then redraws the options menu, so the undo icon
        // and its enabled state follow canUndo.
        tuyaView.setDrawMode(true);
        tuyaView.setOnLineChangeListener(new TuyaView.OnPaintListener() {
            @Override
            public void onChange(boolean noRecords) {
                activity.invalidateOptionsMenu();
            }
        });
        // Starts the playback loop.
        mainHandler.post(refreshRunnable);
    }

    /**
     * Renders the whole TuyaView to a bitmap, crops the centred rectangle where the video is
     * shown, and scales that crop to the video's own resolution so it lines up with the frame at
     * 0:0. For example, a 1080x1920 view showing 1080x608 of a 1920x1080 video is cropped from top
     * 656 and scaled by about 1.78 both ways.
     */
    private String saveOverlayImage() {
        int shownWidth = videoView.getScaleVideoWidth();
        int shownHeight = videoView.getScaleVideoHeight();

        int viewWidth = tuyaView.getWidth();
        int viewHeight = tuyaView.getHeight();

        int left = (viewWidth - shownWidth) / 2;
        int top = (viewHeight - shownHeight) / 2;

        Bitmap fullBitmap = Bitmap.createBitmap(tuyaView.getWidth(), tuyaView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fullBitmap);
        tuyaView.draw(canvas);

        Bitmap videoArea = Bitmap.createBitmap(fullBitmap, left, top, videoView.getScaleVideoWidth(), videoView.getScaleVideoHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(videoView.getVideoWidth() * 1f / videoArea.getWidth(), videoView.getVideoHeight() * 1f / videoArea.getHeight());
        Bitmap scaledBitmap = Bitmap.createBitmap(videoArea, 0, 0, videoArea.getWidth(), videoArea.getHeight(), matrix, true);

        // Always the same file name, so each export overwrites the previous overlay. Null if
        // writing failed.
        String overlayImagePath = FileUtils.getDirPath(activity, "video_works") + File.separator + "tuya.png";
        File overlayFile = new File(overlayImagePath);
        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(overlayFile))) {
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return overlayImagePath;
    }

    /**
     * Alpha is opacity times 255, truncated, so 0.5 gives 127; the paint colour's own alpha is
     * dropped.
     */
    final void applyPaintColor() {
        int alpha = (int) (opacity * 255);
        int color = Color.argb(alpha, Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor));
        tuyaView.setNewPaintColor(color);
    }

    /**
     * Called every 100 ms by the loop. At or past endTime, playback jumps back to startTime, so
     * only the chosen range repeats.
     */
    final void checkPlaybackEnd() {
        if (videoView.getCurrentPosition() >= endTime) {
            videoView.seekTo(startTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loop that onPause stopped.
        mainHandler.post(refreshRunnable);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // outputPath is derived from inputPath once a target is attached; exportTuya and its
        // callback write and read it.
        outputPath = buildOutputPath(inputPath);
    }

    @Override
    public boolean allowMenuAction(int id) {
        // Undo is handled here: one drawing step is undone and the menu is redrawn. False is
        // returned for undo and true for any other action.
        if (id == R.id.action_undo) {
            tuyaView.undo();
            activity.invalidateOptionsMenu();
            return false;
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem undoItem = menu.findItem(R.id.action_undo);
        // The undo item is always visible; its icon and its enabled state both follow canUndo.
        undoItem.setVisible(true);
        if (tuyaView.canUndo()) {
            undoItem.setIcon(R.mipmap.ic_undo_32px);
        } else {
            undoItem.setIcon(R.mipmap.ic_undo_disable_32px);
        }
        menu.findItem(R.id.action_undo).setEnabled(tuyaView.canUndo());
        super.onPrepareOptionsMenu(menu);
    }
}
