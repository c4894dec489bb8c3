/*
 * Runs the main video editing screen: it loads one video into a custom video view, opens tool,
 * style and export popups over the bottom bar, and keeps exactly one editor object in
 * currentEditor, a PlayEditor for plain playback or a tool editor that takes over the child bar.
 * Tool editors report back through the EditTarget methods, pushing undo entries, cancelling or
 * asking for more videos, and the undo and redo stacks drive the options menu and the edit count
 * used to name output files. Exports, filters, GIF conversion and custom tools are built as ffmpeg
 * command chains with FfmpegCommandBuilder and run by UploadTask, whose callback objects receive
 * the output path. EventBus events for progress, playback state, duration, layout and refresh keep
 * the player chrome in step. videoPath, currentEditor, toolActive and videoLoaded are shared by
 * every path, and each tool opener releases the previous editor before building its own.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.activeandroid.query.Select;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.VideoLiveWallpaper;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.event.BarrageTipEvent;
import mobi.ixvaren.app.ffeditor.event.DurationEvent;
import mobi.ixvaren.app.ffeditor.event.FileSavedEvent;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.event.ToolRefreshEvent;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.task.ClearCacheTask;
import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.resize.ResizeDialog;
import mobi.ixvaren.app.ffeditor.ui.edit.AsciiController;
import mobi.ixvaren.app.ffeditor.ui.edit.AudioEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.BaseEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.BatchController;
import mobi.ixvaren.app.ffeditor.ui.edit.ColorController;
import mobi.ixvaren.app.ffeditor.ui.edit.CustomToolController;
import mobi.ixvaren.app.ffeditor.ui.edit.CutController;
import mobi.ixvaren.app.ffeditor.ui.edit.CutEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.EditTarget;
import mobi.ixvaren.app.ffeditor.ui.edit.FlipController;
import mobi.ixvaren.app.ffeditor.ui.edit.OverlayEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.SketchEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.SubtitleEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.SpeedController;
import mobi.ixvaren.app.ffeditor.ui.edit.PipEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.PlayEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.SplitPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.VideoSizeEditor;
import mobi.ixvaren.app.ffeditor.ui.edit.FillColorPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.ReverseController;
import mobi.ixvaren.app.ffeditor.ui.edit.TuyaPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.JoinPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.RotateController;
import mobi.ixvaren.app.ffeditor.ui.edit.ScaleController;
import mobi.ixvaren.app.ffeditor.ui.edit.KeyframeController;
import mobi.ixvaren.app.ffeditor.ui.edit.filter.BeautySkinPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.filter.MosaicPanel;
import mobi.ixvaren.app.ffeditor.ui.edit.filter.SapNoisePanel;
import mobi.ixvaren.app.ffeditor.ui.edit.filter.SpotlightPanel;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.ui.model.FilterFactory;
import mobi.ixvaren.app.ffeditor.ui.model.StyleItem;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;
import mobi.ixvaren.app.ffeditor.ui.provider.EditCountProvider;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;
import mobi.ixvaren.app.ffeditor.utils.PermissionUtils;
import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;
import mobi.ixvaren.app.ffeditor.views.BarrageView;
import mobi.ixvaren.app.ffeditor.views.CircleRelativeLayout;
import mobi.ixvaren.app.lib.CommonUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import mobi.ixvaren.app.lib.event.ProgressEvent;
import mobi.ixvaren.app.lib.event.VideoLayoutEvent;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Serves both as the activity and as the EditTarget handed to every tool editor, and as the
 * EditCountProvider whose count is the undo plus redo size.
 */
public class VideoActivity extends BaseActivity implements EditCountProvider,EditTarget {
    View actBar;
    View openArea;

    ViewGroup childbar;
    ViewGroup rootBar;

    ImageView playImage;
    ViewGroup videoContainer;
    TextView toolBtn;
    TextView styleBtn;
    TextView exportBtn;

    public CustVideoView mVideoView;
    View videoProgressBarParent;
    TextView currTimeTv;
    TextView totalTimeTv;
    SeekBar videoSeekbar;
    BarrageView barrageView;
    CircleRelativeLayout fab;
    ImageView fabImg;
    Toolbar toolbar;

    /**
     * Both values are passed to setFrameRate when the logo pass is built for GIF export.
     */
    public int frameRate = 25;
    public int frameRateLimit = 25;

    /**
     * Pixel values computed in onCreate from 5 dp and 20 dp, and used only to place and clamp the
     * progress bar under the scaled video.
     */
    private int smallMargin;
    private int largeMargin;

    /**
     * videoLoaded is set by loadVideo and cleared by resetVideoState; toolActive is true while a
     * tool editor rather than PlayEditor is open; together they gate the back key and which menu
     * items show.
     */
    private boolean videoLoaded = false, toolActive = false;

    /**
     * Entries are pushed only through pushEditAction; confirmClose warns only when this stack is
     * non-empty, and both stacks are emptied when the video is closed.
     */
    Stack<EditAction> undoStack = new Stack<>();
    Stack<EditAction> redoStack = new Stack<>();
    /**
     * Rebuilt in place by initToolList, so the grid adapter keeps pointing at the same list;
     * getToolName searches it by code.
     */
    List<ToolItem> toolList = new ArrayList<>();
    List<ToolItem> styleList = new ArrayList<>();

    /**
     * Shown in the horizontal strip above the tool grid, with its own click listener.
     */
    List<ToolItem> headToolList = new ArrayList<>();
    /**
     * Frames per second for style preview frames and for rebuilding the styled video; it starts at
     * 15, the same as the fps seekbar's initial progress.
     */
    int previewFps = 15;
    /**
     * updateCurrentTime treats the text "00:00" as meaning the duration has not been filled in
     * yet.
     */
    private String totalTime = "00:00.00";
    /**
     * Input of every editor and ffmpeg command; null when no video is open.
     */
    public String videoPath;
    private String currentPath;
    /**
     * Base of the barrage list request; downloadList appends the page number in fileIndex.
     */
    String downloadListUrl = "http://api.example:10080/ffeditor/down/list";

    /**
     * Created once in onCreate and reused; showing one of them highlights its button, and the
     * dismiss listeners are attached in setupDismissListeners.
     */
    PopupWindow toolsPopup, stylePopup, exportPopup;
    ToolListAdapter toolAdapter;
    private ToolListAdapter headToolAdapter;
    /**
     * Progress dialog of the style preview, rebuilt on each showStyleProgress call.
     */
    SweetAlertDialog progressDialog;
    /**
     * Holds at most one editor; the open methods destroy the old one before assigning a new one.
     */
    BaseEditor currentEditor;

    /**
     * Created with the activity on the main thread, so posted tasks touch views safely; onDestroy
     * removes every pending callback.
     */
    Handler handler = new Handler();
    /**
     * Posted when playback starts; the hide task is posted 5 s later and cancelled on pause.
     */
    Runnable updateProgressTask = new ProgressUpdateTask(this);
    Runnable hidePlayButtonTask = new HidePlayButtonTask(this);
    /**
     * Set by handleIntentWithPermission so the intent can be replayed when request code 3 reports
     * every permission granted.
     */
    Runnable pendingPermissionAction;
    /**
     * Page number appended to the list URL; reset to 1 by showTips and resetVideoState and
     * advanced by the floating button.
     */
    int fileIndex;
    /**
     * Built in onCreate right after the views are bound, because it is handed barrageView.
     */
    BarrageFeed barrageFeed;

    /**
     * Needs all three popups to exist, so onCreate calls it only after the three init methods.
     */
    private void setupDismissListeners() {
        stylePopup.setOnDismissListener(new StyleDismissListener(this));

        toolsPopup.setOnDismissListener(new ToolDismissListener(this));

        exportPopup.setOnDismissListener(new ExportDismissListener(this));
    }

    /**
     * With recorded edits the user confirms through a warning dialog whose listeners decide; with
     * none, the editor is released and the screen reset at once.
     */
    void confirmClose() {
        if (undoStack.size() > 0) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.str_close_current_editing_video))
                    .setContentText(getString(R.string.str_will_lose_edit_result))
                    .setConfirmText(getString(R.string.str_close_it))
                    .setConfirmClickListener(new CloseConfirmListener(this))
                    .setCancelText(getString(R.string.str_no_2_wait)).setCancelClickListener(new CloseCancelListener(this)).show();
        } else {
            releaseEditor();
            resetVideoState();
        }
    }

    /**
     * Rebuilds a video from the styled frames in image_caches, named style00001.png and so on, at
     * previewFps. When the source has audio the frame video goes to a temporary path and a second
     * command takes video from that file and audio from the source into out; otherwise the frames
     * go straight to out.
     */
    final void exportVideo() {
        final String hasAudio = AppUtils.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String out = AppUtils.buildEditOutputPath(this, videoPath, getEditCount());
        String tmp = AppUtils.buildTempPath(this, videoPath, "img2v", null);
        String convout = out;
        if ("yes".equalsIgnoreCase(hasAudio)) {
            convout = tmp;
        }
        // Duration is passed in seconds, e.g. 12500 ms becomes 12.5f.
        FfmpegCommandBuilder ffb = new FfmpegCommandBuilder((mVideoView.getDuration() / 1000f));
        ffb.addOption("-r", previewFps + "");
        ffb.addInput(FileUtils.getDirPath(this, "image_caches") + "/style%05d.png");
        ffb.addOption("-b", "1000k");
        ffb.addOption("-pix_fmt", "yuv420p");
        // convout is out when there is no audio, or the temporary path when a merge step follows.
        FfmpegCommand ffmpeg = ffb.build(convout, getString(R.string.str_style) + getString(R.string.str_build_video));
        if ("yes".equalsIgnoreCase(hasAudio)) {
            FfmpegCommandBuilder mergeBuilder = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
            mergeBuilder.addInput(convout);
            mergeBuilder.addInput(videoPath);
            // Stream 0 is the frame video and stream 1 the source file, matching the order of
            // addInput above.
            mergeBuilder.addOption("-map", "0:v");
            mergeBuilder.addOption("-map", "1:a");
            // Appended after the frame step so the merge runs once the temporary video exists.
            ffmpeg.append(mergeBuilder.build(out, getString(R.string.str_style) + getString(R.string.str_build_audio)));
        }
        // The callback gets out, the final file after the merge when there is one.
        UploadTask task = new UploadTask(this, new VideoPathCallback(this,out));
        task.run(ffmpeg, out, R.string.str_style);
    }


    /**
     * Tip type 0 shows the local tip strings as barrage entries and hides the floating button; any
     * other type shows the button and fetches page 1 from the server.
     */
    private void showTips() {
        fileIndex = 1;
        int tipType = AppUtils.getPrefInt("sp_barrage_type", 0);
        if (tipType == 0) {
            String[] tips = FFApp.getInstance().getResources().getStringArray(R.array.tips);
            for (String tip : tips) {
                barrageView.addBarrage(new BarrageView.Tip(tip));
            }
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
            downloadList("http://api.example:10080/ffeditor/down/list");
        }
    }

    /**
     * When the call below returns false only a long toast with the init error text is shown;
     * onCreate carries on either way.
     */
    private void checkInit() {
        boolean initOk = f.a.a.j.getInstance(this).isSupported();
        if (!initOk) {
            Toast.makeText(this,getString(R.string.str_init_error),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Cleared first so a rebuild does not duplicate entries; the codes are read by
     * ToolMenuActionListener.
     */
    private void initHeadToolList() {
        headToolList.clear();
        headToolList.add(new ToolItem(30, R.mipmap.ic_custom_tool_48px, R.string.str_custom_tool));
        headToolList.add(new ToolItem(29, R.mipmap.ic_batch_48px, R.string.str_batch));
        headToolList.add(new ToolItem(Integer.MAX_VALUE, R.mipmap.ic_cloud_tool_48px, R.string.title_more_tool));
    }

    /**
     * Each button gets its own listener object holding this activity; the GIF options block it
     * contains is collapsed again by onExport.
     */
    private View createExportMenuView(){
        View view  = LayoutInflater.from(this).inflate(R.layout.menu_output_popup, null, false);
        View shareBtn = view.findViewById(R.id.shareBtn);
        View copytoBtn = view.findViewById(R.id.copytoBtn);
        View wizardBtn = view.findViewById(R.id.wizardBtn);
        View gifBtn = view.findViewById(R.id.gifBtn);
        View wpBtn = view.findViewById(R.id.wpBtn);
        View quantityOptBtn = view.findViewById(R.id.quantityOptBtn);
        View speedOptBtn = view.findViewById(R.id.speedOptBtn);

        shareBtn.setOnClickListener(new ShareClickListener(this));
        copytoBtn.setOnClickListener(new SaveDialogClickListener(this));
        wizardBtn.setOnClickListener(new WizardClickListener(this));
        gifBtn.setOnClickListener(new GifOptionsToggle(this));
        quantityOptBtn.setOnClickListener(new QuantityOptClickListener(this));
        speedOptBtn.setOnClickListener(new SpeedOptClickListener(this));
        wpBtn.setOnClickListener(new WallpaperClickListener(this));

        return view;
    }

    /**
     * Full screen width and 320 dp high; the false argument leaves it unfocusable, and with a
     * background set it can close on an outside touch.
     */
    private void initExportPopup() {
        int w = DimenUtils.getScreenWidth(this);
        int h = DimenUtils.dpToPx(getResources(), 320);
        View view = createExportMenuView();

        exportPopup = new PopupWindow(view, w, h, false);
        exportPopup.setOutsideTouchable(true);
        exportPopup.setTouchable(true);
        exportPopup.setBackgroundDrawable(new ColorDrawable());
        exportPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Initialize the style item list.
     */
    private void initStyleList() {
        // Cleared first so recreating the style view does not add the entries twice; list order is
        // display order, and the chosen item is passed to FilterFactory.createFilter.
        styleList.clear();
        styleList.add(new StyleItem(2, R.mipmap.style_sepiatone, 2, R.string.style_sepiatone));
        styleList.add(new StyleItem(3, R.mipmap.style_meansbinary, 3, R.string.style_meansbinary));
        styleList.add(new StyleItem(0, R.mipmap.style_color_0, 0, R.string.style_color_0));
        styleList.add(new StyleItem(0, R.mipmap.style_color_1, 1, R.string.style_color_1));
        styleList.add(new StyleItem(0, R.mipmap.style_color_2, 2, R.string.style_color_2));
        styleList.add(new StyleItem(0, R.mipmap.style_color_3, 3, R.string.style_color_3));
        styleList.add(new StyleItem(0, R.mipmap.style_color_4, 4, R.string.style_color_4));
        styleList.add(new StyleItem(0, R.mipmap.style_color_5, 5, R.string.style_color_5));
        styleList.add(new StyleItem(0, R.mipmap.style_color_6, 6, R.string.style_color_6));
        styleList.add(new StyleItem(0, R.mipmap.style_color_7, 7, R.string.style_color_7));
        styleList.add(new StyleItem(0, R.mipmap.style_color_8, 8, R.string.style_color_8));
        styleList.add(new StyleItem(0, R.mipmap.style_color_9, 9, R.string.style_color_9));
        styleList.add(new StyleItem(0, R.mipmap.style_color_10, 10, R.string.style_color_10));
        styleList.add(new StyleItem(0, R.mipmap.style_color_11, 11, R.string.style_color_11));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_1, 1, R.string.style_nature_1));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_2, 2, R.string.style_nature_2));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_3, 3, R.string.style_nature_3));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_4, 4, R.string.style_nature_4));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_5, 5, R.string.style_nature_5));
        styleList.add(new StyleItem(1, R.mipmap.style_nature_6, 6, R.string.style_nature_6));
    }

    /**
     * Initialize the popup window for video style selection.
     */
    private void initStylePopup() {
        // Full screen width and 170 dp high, with the same touch and animation setup as the other
        // popups.
        int w = DimenUtils.getScreenWidth(this);
        int h = DimenUtils.dpToPx(getResources(), 170);
        final View view = createStyleView();
        stylePopup = new PopupWindow(view, w, h, false);
        stylePopup.setOutsideTouchable(true);
        stylePopup.setTouchable(true);
        stylePopup.setBackgroundDrawable(new ColorDrawable());
        stylePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Builds the style popup content: an fps seekbar from 0 to 30 starting at 15 whose listener
     * updates the title, and a horizontal list of styleList items whose click starts the preview.
     */
    private View createStyleView(){
        View view = LayoutInflater.from(this).inflate(R.layout.menu_style_popup, null, false);
        RecyclerView toolsList = view.findViewById(R.id.toolsList);
        final TextView titleTv = view.findViewById(R.id.titleTv);
        SeekBar fpsSeekbar = view.findViewById(R.id.seekbar);
        // The title below shows the same starting value as the progress so the two agree before
        // the first drag.
        fpsSeekbar.setMax(30);
        fpsSeekbar.setProgress(15);
        titleTv.setText(String.format(getString(R.string.str_fps), 15));

        fpsSeekbar.setOnSeekBarChangeListener(new FpsSeekBarListener(this, titleTv));

        toolsList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        toolsList.setLayoutManager(llm);
        initStyleList();
        ToolListAdapter styleAdapter = new ToolListAdapter(this, styleList, R.layout.style_item);
        toolsList.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(new StyleItemClickListener(this));
        return view;
    }

    /**
     * Built-in tools come first, then custom tools from the database ordered by update_at
     * ascending; runs on popup creation and again on each ToolRefreshEvent.
     */
    private void initToolList() {
        toolList.clear();
        toolList.add(new ToolItem(18, R.mipmap.ic_keyframe_48px, R.string.title_keyframe));
        toolList.add(new ToolItem(0, R.drawable.ic_cut_24px, R.string.title_cuttime));
        toolList.add(new ToolItem(1, R.mipmap.ic_cutsize_24px, R.string.title_cutsize));
        toolList.add(new ToolItem(2, R.mipmap.ic_resolution_48px, R.string.title_scale));
        toolList.add(new ToolItem(3, R.mipmap.ic_reverse_24px, R.string.title_reverse));
        toolList.add(new ToolItem(4, R.mipmap.ic_speed_24px, R.string.title_speed));
        toolList.add(new ToolItem(7, R.mipmap.ic_freestyle_24px, R.string.title_edit_freestyle));
        toolList.add(new ToolItem(9, R.mipmap.ic_text_48px, R.string.title_text));
        toolList.add(new ToolItem(12, R.mipmap.ic_audio_48px, R.string.title_audio));
        toolList.add(new ToolItem(6, R.mipmap.ic_pip_24px, R.string.title_pip));
        toolList.add(new ToolItem(5, R.mipmap.ic_subtitle_48px, R.string.title_subtitle));
        toolList.add(new ToolItem(8, R.mipmap.ic_joint_24px, R.string.title_joint));
        toolList.add(new ToolItem(10, R.mipmap.ic_split_48px, R.string.title_split));
        toolList.add(new ToolItem(11, R.mipmap.ic_delogo_48px, R.string.title_delogo));
        toolList.add(new ToolItem(13, R.mipmap.ic_flip_48px, R.string.title_flip));
        toolList.add(new ToolItem(19, R.mipmap.ic_rotate_48px, R.string.title_rotate));
        toolList.add(new ToolItem(14, R.mipmap.ic_contrast_48px, R.string.title_color));
        toolList.add(new ToolItem(20, R.mipmap.ic_sketch_128px, R.string.title_sketch));
        toolList.add(new ToolItem(23, R.mipmap.ic_zifu_48px, R.string.title_ascii));
        toolList.add(new ToolItem(24, R.mipmap.ic_polygon_48px, R.string.title_poly));
        toolList.add(new ToolItem(25, R.mipmap.ic_spotlight_48px, R.string.title_spotlight));
        toolList.add(new ToolItem(26, R.mipmap.ic_sapnoise_48px, R.string.title_sapnoise));
        toolList.add(new ToolItem(27, R.mipmap.ic_mosaic_48px, R.string.title_mosaic));
        toolList.add(new ToolItem(28, R.mipmap.ic_beautyskin_48px, R.string.title_beautyskin));
        toolList.add(new ToolItem(15, R.mipmap.ic_boxblur_48px, R.string.title_boxblur));
        toolList.add(new ToolItem(16, R.mipmap.ic_shock_48px, R.string.title_shock));
        toolList.add(new ToolItem(17, R.mipmap.ic_negative_48px, R.string.title_negative));
        toolList.add(new ToolItem(21, R.mipmap.ic_painting_48px, R.string.title_painting));
        toolList.add(new ToolItem(22, R.mipmap.ic_diaosu_48px, R.string.title_diaosu));
        // Custom tools get ids starting at 30
        List<CustomToolModel> models = new Select().from(CustomToolModel.class).orderBy("update_at asc").execute();
        for (CustomToolModel model : models) {
            // runCustomTool subtracts the same 30 to find the row, e.g. row id 4 gives code 34,
            // and code 34 queries id 4.
            toolList.add(new ToolItem(model.getId().intValue() + 30, R.mipmap.ic_custom_tool_48px,
                    model.toolName, true));
        }
    }

    /**
     * Initialize the popup window for the video operations.
     */
    private void initToolPopup() {
        // Height is 75 percent of the screen, e.g. a 1920 px screen gives a 1440 px popup.
        int w = DimenUtils.getScreenWidth(this);
        double heightRatio = 0.75;
        int h = (int) (heightRatio * DimenUtils.getScreenHeight(this));

        View view = createToolView();

        toolsPopup = new PopupWindow(view, w, h, false);
        toolsPopup.setOutsideTouchable(true);
        toolsPopup.setTouchable(true);
        toolsPopup.setBackgroundDrawable(new ColorDrawable());
        toolsPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        toolsPopup.setOnDismissListener(new ToolDismissListener(this));

    }

    /**
     * Puts toolList into a four-column grid and headToolList into a horizontal strip, each with
     * its own adapter and click listener; the adapters are kept so the lists can be refreshed
     * later.
     */
    private View createToolView(){
        View view = LayoutInflater.from(this).inflate(R.layout.menu_tools_popup, null, false);
        RecyclerView toolsList = view.findViewById(R.id.toolsList);
        RecyclerView headList = view.findViewById(R.id.headList);
        toolsList.setLayoutManager(new GridLayoutManager(this, 4));
        initToolList();

        toolAdapter = new ToolListAdapter(this, toolList, R.layout.tool_item);
        toolsList.setAdapter(toolAdapter);
        toolAdapter.setOnItemClickListener(new ToolMenuClickListener(this));

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        headList.setLayoutManager(llm);
        initHeadToolList();

        headToolAdapter = new ToolListAdapter(this, headToolList, R.layout.tool_item);
        headList.setAdapter(headToolAdapter);
        headToolAdapter.setOnItemClickListener(new ToolMenuActionListener(this));

        return view;
    }

    /**
     * Runs the current video through one ffmpeg pass with no extra options into a temporary mp4;
     * SaveVideoToDirCallback gets that path.
     */
    final void exportRawVideo() {
        FfmpegCommandBuilder ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
        ffb.addInput(videoPath);
        String out = AppUtils.buildTempPath(this, videoPath, "out", "mp4");
        UploadTask task = new UploadTask(this, new SaveVideoToDirCallback(this, out));
        FfmpegCommand ffmpeg = ffb.build(out, getString(R.string.str_output));
        task.run(ffmpeg, out, R.string.str_output);
    }

    /**
     * An mp4 source goes straight to the wallpaper helper; any other type is first converted to a
     * temporary mp4 carrying the title metadata, and WallpaperExportCallback gets the result.
     */
    final void exportAsWallpaperOrMp4() {
        String videoType = AppUtils.getMimeType(videoPath);
        boolean isMp4 = "video/mp4".equalsIgnoreCase(videoType);
        if (isMp4) {
            // The path comes from AppUtils.buildWallpaperVideo with the duration in milliseconds.
            String out = AppUtils.buildWallpaperVideo(this, videoPath, mVideoView.getDuration());
            VideoLiveWallpaper.startWallpaper(this, out);
        } else {
            String out = AppUtils.buildTempPath(this, videoPath, "out", "mp4");
            FfmpegCommandBuilder ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
            ffb.addInput(videoPath);
            ffb.addOption("-metadata", getString(R.string.str_meta_title));
            UploadTask task = new UploadTask(this, new WallpaperExportCallback(this, out));
            FfmpegCommand ffmpeg = ffb.build(out, getResources().getString(R.string.str_output));
            task.run(ffmpeg, out, R.string.str_output);
        }
    }

    /**
     * Barrage type 1 shows the floating button and fetches the page in fileIndex; any other type
     * hides the button.
     */
    final void updateBarrageVisibility() {
        if (AppUtils.getPrefInt("sp_barrage_type", 0) == 1) {
            fab.setVisibility(View.VISIBLE);
            downloadList(downloadListUrl);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike releaseCurrentEditor this shows actBar and rootBar again, so it is the path back to
     * the main bar.
     */
    final void releaseEditor() {
        if (currentEditor != null) {
            currentEditor.onDestroy();
            currentEditor = null;
        }
        actBar.setVisibility(View.VISIBLE);
        rootBar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the empty start screen: clears the paths, stops and resets the player, empties
     * both stacks, clears the cache in a background task and shows the open area and barrage
     * again.
     */
    final void resetVideoState() {
        videoPath = null;
        currentPath = null;
        totalTime = "00:00";
        // Paused before the reset so the view is not playing when its video is cleared.
        mVideoView.pauseVideo();
        mVideoView.resetVideo();
        undoStack.clear();
        redoStack.clear();
        new ClearCacheTask(1).execute();
        playImage.setVisibility(View.GONE);
        // Cleared before the menu refresh so onPrepareOptionsMenu shows the start-screen items.
        videoLoaded = false;
        actBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
        mVideoView.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.app_name);
        videoProgressBarParent.setVisibility(View.GONE);
        openArea.setVisibility(View.VISIBLE);
        barrageView.setVisibility(View.VISIBLE);
        // Back to the first page for the next barrage request.
        fileIndex = 1;
        // the server's list comes back only when tips are on
        if (AppUtils.getBoolPref("sp_showtip", false)) {
            updateBarrageVisibility();
        }
        invalidateOptionsMenu();
    }

    /**
     * Each open method follows this pattern: release the current editor, which hides rootBar,
     * build the tool on childbar and the video view, register this as its EditTarget so it can
     * push actions and cancel, set toolActive, and refresh the menu so close, info, undo and redo
     * are hidden.
     */
    void openMosaicEditor(){
        releaseCurrentEditor();
        currentEditor = new MosaicPanel(this, childbar,  mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * Unlike the panel-only tools this editor also receives videoContainer, the view that holds
     * the player.
     */
    void openPipEditor(){
        releaseCurrentEditor();
        currentEditor = new PipEditor(this,mVideoView,childbar,videoContainer, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openFillColorEditor(){
        releaseCurrentEditor();
        currentEditor = new FillColorPanel(this, childbar,mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openScaleEditor(){
        releaseCurrentEditor();
        currentEditor = new ScaleController(this, childbar,mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openReverseEditor(){
        releaseCurrentEditor();
        currentEditor = new ReverseController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openRotateEditor(){
        releaseCurrentEditor();
        currentEditor = new RotateController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openSapNoiseEditor(){
        releaseCurrentEditor();
        currentEditor = new SapNoisePanel(this, childbar,  mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openSpeedEditor(){
        releaseCurrentEditor();
        currentEditor = new SpeedController(this,  childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openSplitEditor(){
        releaseCurrentEditor();
        currentEditor = new SplitPanel(this,childbar, mVideoView,videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openSpotlightEditor(){
        releaseCurrentEditor();
        currentEditor = new SpotlightPanel(this, childbar,  mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * Also receives videoContainer; here the video view comes before childbar in the argument
     * order.
     */
    void openVideoSizeEditor(){
        releaseCurrentEditor();
        currentEditor = new VideoSizeEditor(this, mVideoView, childbar,videoContainer,videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * Gets videoContainer as well, in the same argument order as the picture-in-picture editor.
     */
    void openTuyaEditor(){
        releaseCurrentEditor();
        currentEditor = new TuyaPanel(this,mVideoView,childbar,videoContainer,videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * Request codes 1, 8, 15 and 16 match pickers and screens started from this class. The result
     * is then always forwarded to the current editor, so editor-started picks reach it; after
     * loadVideo that editor is the new PlayEditor.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean success = resultCode == Activity.RESULT_OK ;
        switch(requestCode){
            case 1:
                if (success) {
                    // Only the first picked path is used; an empty list leaves the screen
                    // unchanged.
                    ArrayList<String> imgPathList = data.getStringArrayListExtra("picker_result");
                    if (imgPathList.size() > 0)
                        loadVideo(imgPathList.get(0));
                }
                break;
            case 88:
                if (AppUtils.isLiveWallpaperSet(this, getPackageName())) {
                    Toast.makeText(this, getString(R.string.str_success_to_set_wallpaper), Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                if (success) {
                    ArrayList<String> imgPathList = data.getStringArrayListExtra("picker_result");
                    if (imgPathList.size() > 0) {
                        final String gif = imgPathList.get(0);
                        // No follow-up action is passed here, unlike the shared-intent path.
                        convertGifToVideo(gif, null);
                    }
                }
                break;
            case 15:
                if(success){
                    String ass = data.getStringExtra("ass");
                    String resultPath = data.getStringExtra("path");
                    // The converted video is loaded first, then a non-empty subtitle file opens
                    // the subtitle editor on it, started automatically when assauto is true.
                    loadVideo(resultPath);
                    if(!TextUtils.isEmpty(ass)) {
                        boolean assauto = data.getBooleanExtra("assauto",false);
                        openLocalEditor(ass,assauto);
                    }
                }
                break;
            case 16:
                if (success) {
                    loadVideo(data.getStringExtra("path"));
                }
                break;
        }
        if (currentEditor != null)
            currentEditor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Open popups are closed first. With a video loaded the back key does not leave the screen: it
     * asks to close only when no tool is active and otherwise does nothing here. Only the empty
     * start screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (toolsPopup.isShowing()) {
            toolsPopup.dismiss();
        }

        if (stylePopup.isShowing()) {
            stylePopup.dismiss();
        }

        if (videoLoaded) {
            if (!toolActive) {
                confirmClose();
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated before ButterKnife.bind so the bound views exist.
        setContentView(R.layout.activity_video);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        barrageFeed = new BarrageFeed(barrageView);
        // Registered before any event source is set up; onDestroy unregisters.
        EventBus.getDefault().register(this);

        smallMargin = DimenUtils.dpToPx(getResources(), 5);
        largeMargin = DimenUtils.dpToPx(getResources(), 20);

        toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this));

        initToolPopup();

        initStylePopup();

        initExportPopup();

        // Runs after all three popups exist, since it attaches a listener to each.
        setupDismissListeners();

        checkInit();

        AppUtils.init(this);

        // Opening a shared or launched file goes through the storage permission check first.
        handleIntentWithPermission(getIntent());
        // With tips off the floating button is hidden and no list is fetched.
        if(AppUtils.getBoolPref("sp_showtip", false)) {
            showTips();
        } else fab.setVisibility(View.GONE);
        barrageView.setOnClickActionListener(new BarrageClickListener(this));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_menu, menu);
        return true;
    }

    /**
     * Unregisters from the bus, destroys the editor, stops and releases the player, and drops
     * every pending handler task so nothing touches views after destruction.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (currentEditor != null) {
            currentEditor.onDestroy();
        }
        mVideoView.stopVideo();
        mVideoView.releaseVideo();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Highlights the export button and collapses the GIF options each time, so the popup opens
     * with them hidden.
     */
    void onExport() {
        exportBtn.setBackgroundColor(getResources().getColor(R.color.button_pressed));
        View gifOptions = exportPopup.getContentView().findViewById(R.id.gifOptions);
        gifOptions.setVisibility(View.GONE);
        exportPopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Spins the button icon for 1 s, moves to the next page, clears the shown entries and fetches
     * that page.
     */
    void onFabClick() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabImg, "rotation", 360, 0).setDuration(1000);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
        fileIndex++;
        barrageView.clearBarrages();
        downloadList(downloadListUrl);
    }

    /**
     * Opens the URL screen with no extras; its result arrives under request code 16 and is loaded.
     */
    void onLink() {
        Intent intent = new Intent();
        intent.setClass(this, OpenUrlActivity.class);
        startActivityForResult(intent, 16);
    }

    /**
     * With PlayEditor current this becomes a close request; with a tool open the tool is
     * destroyed, playback stopped and a fresh PlayEditor built. With no editor nothing happens.
     */
    @Subscribe public void onMessageEvent(RefreshEvent event) {
        if (currentEditor != null) {
            if (currentEditor instanceof PlayEditor) {
                confirmClose();
            } else {
                releaseEditor();
                mVideoView.stopVideo();
                currentEditor = new PlayEditor(this, mVideoView, videoPath);
                toolActive = false;
            }
            invalidateOptionsMenu();
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentWithPermission(intent);
    }

    void onOpenGif() {
        // Request code 8 routes the chosen file to convertGifToVideo in onActivityResult.
        AppUtils.pickMediaOfTypes(this, 8, false, 0, 1, new String[]{"image/gif"});
    }

    void onOpenImg() {
        Intent intent = new Intent();
        intent.setClass(this, ConvertActivity.class);
        // The result under request code 15 carries the video path and an optional subtitle file.
        startActivityForResult(intent, 15);
    }

    void onOpenLocal() {
        // Request code 1 loads the first picked file in onActivityResult.
        AppUtils.pickMedia(this, 1, false, 0, 1);
    }

    /**
     * Passes the pause to the editor and lets the screen sleep again; onResume restores the flag
     * only if the video is still playing.
     */
    @Override protected void onPause() {
        super.onPause();
        if (currentEditor != null) {
            currentEditor.onPause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Calls the playback handler directly rather than through the bus, so the icon, hide timer and
     * screen flag change at once.
     */
    void onPlayImageClick() {
        if (mVideoView.isPlayingVideo()) {
            mVideoView.pauseVideo();
            onMessageEvent(new PlaybackStateEvent(false));
        } else {
            mVideoView.playVideo();
            onMessageEvent(new PlaybackStateEvent(true));
        }
    }

    /**
     * Undo and redo show the name of the top action, e.g. the undo title reads as the undo text, "
     * - ", then the name of the last pushed action. Close, info, undo and redo show only with a
     * video and no tool; settings, recommend and feed only on the start screen; the barrage items
     * only on the start screen with barrage type 1.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_redo);
        if (redoStack.size() > 0) {
            item.setIcon(R.mipmap.ic_redo_32px);
            item.setEnabled(true);
            item.setTitle(getString(R.string.menu_redo) + " - " + redoStack.peek().name);
        } else {
            item.setEnabled(false);
            item.setIcon(R.mipmap.ic_redo_disable_32px);
            item.setTitle(R.string.menu_redo);
        }

        item = menu.findItem(R.id.action_undo);
        if (undoStack.size() > 0) {
            item.setEnabled(true);
            item.setIcon(R.mipmap.ic_undo_32px);
            item.setTitle(getString(R.string.menu_undo) + " - " + undoStack.peek().name);
        } else {
            item.setEnabled(false);
            item.setIcon(R.mipmap.ic_undo_disable_32px);
            item.setTitle(R.string.menu_undo);
        }

        menu.findItem(R.id.action_close).setVisible(videoLoaded && !this.toolActive);

        menu.findItem(R.id.action_info).setVisible(videoLoaded && !this.toolActive);

        menu.findItem(R.id.action_setting).setVisible(!videoLoaded);

        menu.findItem(R.id.action_recommend).setVisible(!videoLoaded);

        menu.findItem(R.id.action_feed).setVisible(!videoLoaded);

        boolean barrage = !videoLoaded && AppUtils.getPrefInt("sp_barrage_type", 0) == 1;
        menu.findItem(R.id.action_barrage_discover).setVisible(barrage);
        menu.findItem(R.id.action_barrage_favor).setVisible(barrage);

        // Shown only with a video loaded, at least one recorded edit and plain playback as the
        // current editor.
        menu.findItem(R.id.action_add).setVisible(videoLoaded && undoStack.size() + redoStack.size() > 0 && currentEditor instanceof PlayEditor);

        menu.findItem(R.id.action_undo).setVisible(videoLoaded && !this.toolActive);

        menu.findItem(R.id.action_redo).setVisible(videoLoaded && !this.toolActive);
        // Runs last so the editor can change items this method has just set.
        if(currentEditor != null){
            currentEditor.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * For request code 3 the stored action runs when every permission is granted, otherwise a
     * dialog explains the missing right; the result is forwarded to the current editor in all
     * cases.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                if (PermissionUtils.allGranted(this,grantResults)) {
                    if(pendingPermissionAction != null ){
                        pendingPermissionAction.run();
                    }
                } else {
                    PermissionUtils.showNoRightDialog(this,getString(R.string.str_local_video_and_image));
                }
            }
        }
        if(currentEditor != null){
            currentEditor.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The keep-screen-on flag is restored only while playback is running.
     */
    @Override protected void onResume() {
        super.onResume();
        if (currentEditor != null) {
            currentEditor.onResume();
        }
        if (mVideoView.isPlayingVideo()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void onStyleClick() {
        styleBtn.setBackgroundColor(getResources().getColor(R.color.button_pressed));
        // Shown at the bottom, lifted by the bar height plus 5 px so it sits above rootBar.
        stylePopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, rootBar.getHeight() + 5);
    }

    /**
     * Same placement as the style popup, with the tool button highlighted.
     */
    void onToolClick() {
        toolBtn.setBackgroundColor(getResources().getColor(R.color.button_pressed));
        toolsPopup.showAtLocation(rootBar, Gravity.BOTTOM, 0, rootBar.getHeight() + 5);
    }

    void onVideoClick() {
        // The button is shown only from INVISIBLE, as the hide task leaves it; with no video it is GONE.
        if (playImage.getVisibility() == View.INVISIBLE) {
            playImage.setVisibility(View.VISIBLE);
            videoProgressBarParent.setVisibility(View.VISIBLE);
            // Hide the play button in 5 seconds automatically.
            handler.postDelayed(hidePlayButtonTask, 5000);
        }
    }
    void openOverlayEditor(){
        releaseCurrentEditor();
        currentEditor = new OverlayEditor(this,mVideoView,childbar,videoContainer, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openSketchEditor(){
        releaseCurrentEditor();
        currentEditor = new SketchEditor(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openFlipEditor(){
        releaseCurrentEditor();
        currentEditor = new FlipController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openJoinEditor(){
        releaseCurrentEditor();
        currentEditor = new JoinPanel(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openKeyframeEditor(){
        releaseCurrentEditor();
        currentEditor = new KeyframeController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openAsciiEditor(){
        releaseCurrentEditor();
        currentEditor = new AsciiController(this, childbar,  mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openAudioEditor() {
        releaseCurrentEditor();
        currentEditor = new AudioEditor(this,childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openBatchEditor(){
        releaseCurrentEditor();
        currentEditor = new BatchController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openBeautySkinEditor(){
        releaseCurrentEditor();
        currentEditor = new BeautySkinPanel(this, childbar,  mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * Unlike releaseEditor this hides rootBar, so the opened tool's own bar replaces the main one.
     */
    void releaseCurrentEditor() {
        if (currentEditor != null) {
            currentEditor.onDestroy();
            currentEditor = null;
        }
        if (rootBar.getVisibility() == View.VISIBLE) {
            rootBar.setVisibility(View.GONE);
        }
    }
    void openColorEditor(){
        releaseCurrentEditor();
        currentEditor = new ColorController(this, childbar, mVideoView,videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openCustomToolEditor() {
        releaseCurrentEditor();
        currentEditor = new CustomToolController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }

    void openCutEditor() {
        releaseCurrentEditor();
        currentEditor = new CutEditor(this, childbar, videoContainer,mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    void openCutController() {
        releaseCurrentEditor();
        currentEditor = new CutController(this, childbar, mVideoView, videoPath);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
    }
    /**
     * The action is stored before the check so onRequestPermissionsResult can replay it after the
     * user grants access.
     */
    private void handleIntentWithPermission(final Intent intent) {
        pendingPermissionAction = new ResumeIntentAction(this, intent);
        PermissionUtils.withStoragePermission(this, pendingPermissionAction);
    }



    /**
     * Only text/plain intents are handled. A local MAIN intent carries a file path in EXTRA_TEXT:
     * a GIF is converted and then opened, an mp4 is loaded and a resize dialog shown. A SEND
     * intent is searched for a link, and the text with the link removed becomes the title.
     */
    void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        boolean local = intent.getBooleanExtra("local", false);
        if ("text/plain".equalsIgnoreCase(type)) {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (local && Intent.ACTION_MAIN.equals(action)) {
                String filetype = AppUtils.getMimeType(sharedText);
                if ("image/gif".equalsIgnoreCase(filetype)) {
                    // The two MIME checks are independent; any other file type is ignored.
                    convertGifToVideo(sharedText, new OpenGifRunnable(this,sharedText));
                }
                if ("video/mp4".equalsIgnoreCase(filetype)) {
                    loadVideo(sharedText);
                    new ResizeDialog(this, sharedText).show();
                }
            } else if (Intent.ACTION_SEND.equals(action)) {
                String url = NetworkUtils.extractUrl(sharedText);
                // a shared text without a link has nothing to open
                if (url != null) {
                    // Every occurrence of the link is removed, so what remains becomes the page
                    // title.
                    String title = sharedText.replace(url, "");
                    openUrlWithTitle(title, url);
                }
            }
        }
    }

    /**
     * Called with the position in milliseconds; the seekbar uses the same unit because its max is
     * set to the duration in DurationEvent.
     */
    final void updateCurrentTime(int currentTime) {
        if (currentEditor != null) {
            currentEditor.onProgress(currentTime);
        }
        currTimeTv.setText(CommonUtils.formatTime(currentTime));
        if ("00:00".equalsIgnoreCase(totalTime) && mVideoView.getDuration() > 0) {
            // Total time not set yet although the duration is known: refresh it
            onMessageEvent(new DurationEvent());
        }
        totalTimeTv.setText(totalTime);
        videoSeekbar.setProgress(currentTime);
    }

    /**
     * Switches from the start screen to the player, makes the path both videoPath and currentPath,
     * starts plain playback and registers the file with the media store.
     */
    void loadVideo(final String path) {
        openArea.setVisibility(View.GONE);
        barrageView.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        // shown while the video starts; playing hides them after 5 s and a tap brings them back
        playImage.setVisibility(View.VISIBLE);
        videoProgressBarParent.setVisibility(View.VISIBLE);
        videoPath = path;
        currentPath = videoPath;
        // An open tool is closed first, as on a refresh, so only the new playback editor is live.
        releaseEditor();
        toolActive = false;
        // PlayEditor is not given an EditTarget here, unlike the tool editors.
        currentEditor = new PlayEditor(this, mVideoView, videoPath);
        actBar.setVisibility(View.VISIBLE);
        // Set before the menu refresh so the video menu items are shown.
        videoLoaded = true;
        AppUtils.addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
        invalidateOptionsMenu();
    }


    /**
     * Linear search over the grid tools only; head tools and unknown codes return an empty string.
     */
    String getToolName(int toolId) {
        for (ToolItem item : toolList) {
            if (item.getCode() == toolId) {
                return item.getTitle();
            }
        }
        return "";
    }

    /**
     * Clears current entries, then either rebuilds the tips or only hides the floating button.
     */
    @Subscribe public void onMessageEvent(BarrageTipEvent event) {
        barrageView.clearBarrages();
        if(event.show){
            showTips();
        } else fab.setVisibility(View.GONE);
    }

    /**
     * The page number is joined with File.separator, e.g. page 2 gives the base URL followed by
     * "/2"; DownloadListCallback handles the reply.
     */
    private void downloadList(String url) {
        String realUrl = url + File.separator + fileIndex;
        NetworkUtils.getRequest(this, realUrl, new DownloadListCallback(this));
    }

    /**
     * The page opens under request code 16, and its returned path is loaded as a video.
     */
    void openUrlWithTitle(String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("path", url);
        intent.putExtra("title", title);
        intent.setClass(this, OpenUrlActivity.class);
        startActivityForResult(intent, 16);
    }
    /**
     * Rebuilds the same list instance, so notifying the existing grid adapter is enough to show
     * added or renamed custom tools.
     */
    @Subscribe public void onMessageEvent(ToolRefreshEvent event) {
        initToolList();
        toolAdapter.notifyDataSetChanged();
    }
    /**
     * The editor is told first. Playing starts the progress updates, shows the pause icon,
     * schedules hiding the controls in 5 s and keeps the screen on; pausing cancels the hide,
     * shows the play icon and lets the screen sleep.
     */
    @Subscribe public void onMessageEvent(PlaybackStateEvent event) {
        if (currentEditor != null) {
            currentEditor.onPlayStateChanged(event);
        }
        if (event.playing) {
            handler.post(updateProgressTask);
            playImage.setImageResource(R.mipmap.ic_main_pause_48px);
            handler.postDelayed(hidePlayButtonTask, 5000);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            handler.removeCallbacks(hidePlayButtonTask);
            playImage.setImageResource(R.mipmap.ic_main_play_48px);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * An empty file name opens a blank subtitle editor, otherwise one built from that file; auto
     * starts it right after the menu refresh.
     */
    void openLocalEditor(String localFile, boolean auto) {
        releaseCurrentEditor();
        if (TextUtils.isEmpty(localFile)) {
            currentEditor = new SubtitleEditor(this, childbar,videoContainer, mVideoView,videoPath);
        } else
            currentEditor = new SubtitleEditor(this, childbar, videoContainer,mVideoView,videoPath, localFile);
        currentEditor.setEditTarget(this);
        toolActive = true;
        invalidateOptionsMenu();
        if (auto) {
            currentEditor.autoStart();
        }
    }

    /**
     * Used to name edit outputs, e.g. two undo entries and one redo entry give 3.
     */
    @Override
    public int getEditCount() {
        return undoStack.size() + redoStack.size();
    }

    /**
     * Loads the custom tool row and chains its commands: each step reads the previous step's
     * output, starting from videoPath, and writes a temporary file named after the step, so the
     * last temporary file is the result. With no commands out stays null and nothing runs.
     */
    void runCustomTool(int customToolId) {
        String firstInput, lastInput, input, tmp = null, out = null;
        CustomToolModel model = new Select().from(CustomToolModel.class).where("id=?", customToolId - 30).executeSingle();
        List<CustomCmdBean> cmds = model.getCmds();
        FfmpegCommand batchFFmpegCmd = FfmpegCommandBuilder.newCommand();
        firstInput = videoPath;
        lastInput = null;
        for (CustomCmdBean cmd : cmds) {
            input = lastInput == null ? firstInput : lastInput;
            // out and tmp both follow the latest step, so after the loop out is the last step's
            // output.
            out = tmp = AppUtils.buildTempPath(this, input, cmd.getName(), null);
            FfmpegCommandBuilder ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
            ffb.addInput(input);
            // Tokens are taken in pairs as option and value; a trailing single token is added alone
            String[] parts = cmd.getText().trim().split("\\s+");
            for (int i = 0; i < parts.length; i++) {
                if (i + 1 < parts.length) {
                    ffb.addOption(parts[i], parts[i + 1]);
                    i++;
                } else {
                    ffb.addArg(parts[i]);
                }
            }
            FfmpegCommand ffmpegCmd = ffb.build(tmp, cmd.getName());
            batchFFmpegCmd.append(ffmpegCmd);
            lastInput = tmp;
        }
        if (out != null) {
            // JointDoneCallback receives the final output and the tool model.
            UploadTask task = new UploadTask(this, new JointDoneCallback(this,out, model));
            task.run(batchFFmpegCmd, out, R.string.title_joint);
        }
    }

    /**
     * An editor gives up: back to plain playback of the current video.
     */
    public void processCancel() {
        // Goes through the refresh handler, so a tool falls back to plain playback, while with
        // plain playback already current this becomes a close request.
        onMessageEvent(new RefreshEvent());
    }

    /**
     * An editor asks for more videos; the picked paths come back to it under requestCode.
     */
    public void startVideoPick(int requestCode) {
        // Limited to video MIME types; the result reaches the asking editor through the forwarding
        // at the end of onActivityResult.
        AppUtils.pickMediaOfTypes(this, requestCode, false, 1, 9, new String[]{"video/*"});
    }

    /**
     * 将EditAction保存到编辑栈里面（方便取消）
     */
    @Override
    public void pushEditAction(EditAction editAction) {
        // Only the undo stack is touched; the menu refresh then shows this action's name on the
        // undo item.
        undoStack.push(editAction);
        invalidateOptionsMenu();
    }

    /**
     * 执行滤镜，生成新的视频文件。
     */
    void applyFilter(final String filter, final int textResId) {
        // One pass with the given video filter and yuv420p output, copying the audio stream when
        // the source has one; the output name includes the edit count, and FilterDoneCallback gets
        // the path and the label resource.
        FfmpegCommandBuilder ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
        ffb.addInput(videoPath);
        ffb.addOption("-vf", filter);
        ffb.addOption("-pix_fmt", "yuv420p");
        if ("yes".equalsIgnoreCase(AppUtils.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
            ffb.addOption("-codec:a", "copy");
        }
        String out = AppUtils.buildEditOutputPath(this, videoPath, getEditCount());
        UploadTask task = new UploadTask(this, new FilterDoneCallback(this,out, textResId));
        FfmpegCommand ffmpeg = ffb.build(out, getResources().getString(textResId));
        task.run(ffmpeg, out, textResId);
    }

    @Subscribe public void onMessageEvent(ProgressEvent event) {
        // Position in milliseconds, passed on to the editor, time text and seekbar.
        updateCurrentTime(event.getPosition());
    }

    /**
     * Places the progress bar under the scaled video and clamps it above actBar. E.g. a 1080 px
     * wide container and a 960 px video give leftMargin 60; a 1200 px high container and a 540 px
     * video give topMargin 600 + 270 = 870 before the small margin is added.
     */
    @Subscribe public void onMessageEvent(VideoLayoutEvent event) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoProgressBarParent.getLayoutParams();
        int leftMargin = (videoContainer.getWidth() - mVideoView.getScaleVideoWidth()) / 2, topMargin = videoContainer.getHeight() / 2 + mVideoView.getScaleVideoHeight() / 2;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin + smallMargin;
        lp.width = mVideoView.getScaleVideoWidth();
        // Keeps the bar clear of the action bar, one large and two small margins above its top.
        if (lp.topMargin > actBar.getTop() - largeMargin - smallMargin * 2) {
            lp.topMargin = actBar.getTop() - largeMargin - smallMargin * 2;
        }
        videoProgressBarParent.setLayoutParams(lp);
    }

    /**
     * Fills totalTime so updateCurrentTime stops re-triggering this, sets the seekbar max to the
     * duration in ms, rewinds it and attaches a listener bound to the video view.
     */
    @Subscribe public void onMessageEvent(DurationEvent event) {
        totalTime = CommonUtils.formatTime(mVideoView.getDuration());
        videoSeekbar.setMax(mVideoView.getDuration());
        videoSeekbar.setProgress(0);
        videoSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener(mVideoView));
    }

    /**
     * Registers the GIF with the media store and converts it to a temporary mp4; GifDoneCallback
     * gets the path and runs runAfter, which may be null.
     */
    void convertGifToVideo(String gifPath, final Runnable runAfter) {
        AppUtils.addToMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gifPath);
        FfmpegCommand ffmpegCmd;
        FfmpegCommandBuilder fb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
        fb.addInput(gifPath);
        // faststart puts the mp4 index at the front of the file so playback can begin before the
        // whole file is read.
        fb.addOption("-movflags", "faststart");
        fb.addOption("-pix_fmt", "yuv420p");
        // Rounds width and height down to even numbers, which yuv420p needs, e.g. 301x201 becomes
        // 300x200.
        fb.addOption("-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2");
        String out = AppUtils.buildTempPath(this, gifPath, "v", "mp4");
        UploadTask task = new UploadTask(this, new GifDoneCallback(this,out, runAfter));
        ffmpegCmd = fb.build(out, getResources().getString(R.string.str_gif));
        task.run(ffmpegCmd, out, R.string.str_gif);
    }

    /**
     * Broadcasts the saved data and its type, receivable only by holders of the named permission,
     * then closes this screen.
     */
    @Subscribe public void onMessageEvent(FileSavedEvent event) {
        Intent intent = new Intent();
        intent.putExtra("data", event.data);
        intent.putExtra("dataType", event.dataType);
        intent.setAction("mobi.ixvaren.app.ffeditor.permissions.resize_broadcast");
        sendBroadcast(intent, "mobi.ixvaren.app.ffeditor.permissions.RESIZE_BROADCAST");
        finish();
    }

    /**
     * First burns the logo subtitle into a temporary mp4, then writes the GIF. With optimize, a
     * palette is built from the first few seconds and applied at 15 fps; without it the video is
     * converted directly. An analytics event records which mode was used.
     */
    void exportGif(boolean optimize) {
        FfmpegCommandBuilder ffb;
        FfmpegCommand ffmpegCmd = FfmpegCommandBuilder.newCommand();
        String out = null;
        String palettePath = null;
        String input = videoPath;
        // Returns the burned file, or the original path when the subtitle could not be written, so
        // later steps read whichever exists.
        input = burnLogo(ffmpegCmd, input, getString(R.string.title_outgif), mVideoView.getDuration(),
                "yes".equalsIgnoreCase(AppUtils.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)), mVideoView.getVideoWidth());
        if (optimize) {
            palettePath = AppUtils.buildTempPath(this, input, "palette", "png");
            float limit = 5.0f;
            // The palette sample is at most 5 s, e.g. a 3200 ms video gives 3.2 and a 12000 ms
            // video gives 5.0.
            if (!(mVideoView.getDuration() / 1000f > limit)) {
                limit = mVideoView.getDuration() / 1000f;
            }
            ffb = new FfmpegCommandBuilder(limit);
            ffb.addInput(input);
            ffb.addOption("-ss", "0");
            ffb.addOption("-t", limit + "");
            ffb.addOption("-vf", "palettegen");
            ffmpegCmd.append(ffb.build(palettePath, getString(R.string.str_optimize_color)));
        }

        ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
        ffb.addInput(input);
        if (optimize) {
            // The palette is the second input, so paletteuse maps the video colors onto it.
            ffb.addInput(palettePath);
            ffb.addOption("-r", "15");
            ffb.addOption("-lavfi", "paletteuse");
        }
        // The current time in the name keeps repeated exports from overwriting each other.
        out = AppUtils.buildTempPath(this, input, "export_" + System.currentTimeMillis(), "gif");

        ffmpegCmd.append(ffb.build(out, getResources().getString(R.string.title_outgif)));

        // SaveVideoToDcimCallback receives the GIF path once the whole chain finishes.
        UploadTask task = new UploadTask(this, new SaveVideoToDcimCallback(this,out));
        task.run(ffmpegCmd, out, R.string.title_outgif);
        Map<String, Object> params = new HashMap<>();
        params.put("type", optimize ? "quality" : "speed");
        MobclickAgent.onEventObject(FFApp.getInstance(), "outgif", params);
    }

    /**
     * Writes an ASS subtitle spanning 0 to the given duration and appends a pass that burns it
     * into a temporary mp4. When writing fails nothing is appended and the input path is returned
     * unchanged. The pass runs with FONTCONFIG_FILE pointing at the app's fonts.conf so the
     * subtitle renderer can find its fonts.
     */
    private String burnLogo(FfmpegCommand batch, String input, String title, int duration, boolean copyAudio, int width) {
        FfmpegCommandBuilder ffb;
        String out = AppUtils.buildTempPath(this, input, "1", "mp4");
        String subtitle = AppUtils.buildTempPath(this, input, "_logo", "ass");
        boolean ok = AppUtils.writeLogoSubtitle(this, subtitle, 0L, duration, "18");
        if (!ok) {
            return input;
        }
        String assFilter = String.format(Locale.getDefault(), "ass=%s", subtitle);
        Map<String, String> env = new ArrayMap<>();
        env.put("FONTCONFIG_FILE", FileUtils.getDirPath(this, "fonts") + File.separator + "fonts.conf");
        ffb = new FfmpegCommandBuilder(mVideoView.getDuration() / 1000f);
        ffb.addInput(input);
        ffb.addOption("-vf", assFilter);
        ffb.addOption("-preset", "ultrafast");
        // Uses the frameRate and frameRateLimit fields, which both start at 25.
        ffb.setFrameRate(frameRate, frameRateLimit);
        if (copyAudio) {
            // The audio stream is copied as is, since only the picture changes.
            ffb.addOption("-c:a", "copy");
        }
        batch.appendWithEnv(env, ffb.build(out, title));
        return out;
    }


    /**
     * Clears the frame cache, then renders preview frames with the item's filter at previewFps in
     * a FrameProcessTask; StyleDoneCallback handles the end. The dialog cannot be dismissed by
     * back, only by its stop button, which is given the task.
     */
    void showStyleProgress(StyleItem item) {
        CacheCleaner.clean(this);
        FrameProcessTask task = new FrameProcessTask(this,videoPath, previewFps, FilterFactory.createFilter(item),
                new StyleDoneCallback(this));
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setCancelText(getString(R.string.str_stop));
        progressDialog.setTitleText(getString(R.string.str_style) + "-" + item.getTitle());
        progressDialog.setCancelClickListener(new StopClickListener(this, task));
        progressDialog.show();
        // Started after the dialog is shown so the stop button exists while frames are produced.
        task.start();
    }

}
