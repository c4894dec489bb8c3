/*
 * Builds a split-screen editor panel. The user gathers clips into a list, picks a layout type and
 * optionally a duration, and split() turns these into one chained FFmpeg command that runs through
 * UploadTask with SplitProcessCallback. The constructor must call its helpers in order: initViews
 * finds clipList before setupClipList uses it, and both adapters share the same clips list. Any
 * clip whose frame size differs from the first clip is first scaled and padded into a temp file.
 * The layout filter then combines the inputs, reusing clips when there are fewer clips than panes.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ClipItemTouchCallback;
import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class SplitPanel extends BaseEditor {
    /**
     * Static, so the drag-and-drop tooltip appears at most once per process, even across new
     * panels.
     */
    private static boolean tooltipShown = false;
    /**
     * Set in onAttachTarget from inputPath; split() writes its final output here.
     */
    String outputPath;
    PopupWindow typePopup;
    private View typeBtn;
    ImageView typeIcon;
    PopupWindow timePopup;
    private View timeBtn;
    private View cancelBtn;
    private View okBtn;
    private RecyclerView clipList;
    VideoAdapter clipAdapter;
    VideoAdapter timeAdapter;
    /**
     * The same list instance backs clipAdapter, timeAdapter and the drag callback, so a reorder or
     * insert is seen by all of them.
     */
    List<ImageItem> clips = new ArrayList();
    /**
     * -1 means no layout has been chosen yet; split() refuses to run until a listener sets it.
     */
    int splitType = -1;
    /**
     * A value of zero or below means the whole video duration is used and the inputs are not
     * trimmed.
     */
    int splitDuration = -1;
    ViewGroup container;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the shared container because initViews inflated this panel into it.
        this.container.setVisibility(View.GONE);
    }

    private void initViews() {
        // Clears whatever another panel left in the shared container, so the lookups below find
        // this layout's views.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_split, container);
        container.setVisibility(View.VISIBLE);

        cancelBtn = this.activity.findViewById(R.id.cancelBtn);
        okBtn = this.activity.findViewById(R.id.okBtn);
        typeBtn = this.activity.findViewById(R.id.typeBtn);
        typeIcon = (ImageView) this.activity.findViewById(R.id.typeBtnImg);
        timeBtn = this.activity.findViewById(R.id.timeBtn);
        clipList = (RecyclerView) this.activity.findViewById(R.id.videoList);

        cancelBtn.setOnClickListener(new CancelClickListener(this));
        okBtn.setOnClickListener(new ConfirmClickListener(this));
        typeBtn.setOnClickListener(new TypeButtonClickListener(this));
        timeBtn.setOnClickListener(new TimeButtonClickListener(this));
    }

    /**
     * Returns the filter graph for splitType: 0 gives two inputs across, 1 three across, 2 two
     * stacked, 3 three stacked and 4 a 2x2 grid. For type 4, input 0 is padded to twice its width
     * and height, and inputs 1 to 3 are overlaid at (w,0), (0,h) and (w,h). Every pane takes input
     * 0's size, which is why split() first makes all clips match the first clip. Unknown types
     * yield an empty string.
     */
    private String getFilterComplex() {
        switch (this.splitType) {
            case 0:
                return "[0:v]pad=iw*2:ih[a];[a][1:v]overlay=w:-1";
            case 1:
                return "[0:v]pad=iw*3:ih*1[a];[a][1:v]overlay=w[b];[b][2:v]overlay=w*2:-1";
            case 2:
                return "[0:v]pad=iw:ih*2[a];[a][1:v]overlay=-1:h";
            case 3:
                return "[0:v]pad=iw*1:ih*3[a];[a][1:v]overlay=0:h[b];[b][2:v]overlay=-1:h*2";
            case 4:
                return "[0:v]pad=iw*2:ih*2[a];[a][1:v]overlay=w[b];[b][2:v]overlay=0:h[c];[c][3:v]overlay=w:h";
            default:
                return "";
        }
    }

    final void split() {
        // With no layout chosen, it shows a centred toast and opens the type popup instead of
        // building a command.
        if (this.splitType < 0) {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.str_choose_split_type_toast), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            this.typeBtn.performClick();
            return;
        }
        // The list index matches the FFmpeg input number used by the filter, so the first clip is
        // always input 0.
        List<String> inputPaths = new ArrayList();
        inputPaths.add(this.clips.get(0).getPath());
        FfmpegCommand command = FfmpegCommand.FfmpegCommandBuilder.newCommand();
        MediaFileInfo firstInfo = new MediaFileInfo(this.clips.get(0).getPath());
        for (int i = 1; i < this.clips.size(); i++) {
            String clipPath = this.clips.get(i).getPath();
            MediaFileInfo clipInfo = new MediaFileInfo(clipPath);
            // A clip is used as-is only when both its width and its height match the first clip.
            // Otherwise it is scaled down if larger and padded to the first clip's size.
            if (clipInfo.getWidth() == firstInfo.getWidth() && clipInfo.getHeight() == firstInfo.getHeight()) {
                inputPaths.add(clipPath);
            } else {
                // scale down clips larger than the first one, then pad them to its size
                StringBuilder padFilter = new StringBuilder();
                // Example with a 1280x720 first clip: a 640x480 clip gives ratios 0.5 and 0.667,
                // so it is not scaled. Its pad offsets are (1280-640)/2=320 and (720-480)/2=120,
                // giving pad=1280:720:320:120, which centres it. A 1920x1080 clip gives a maximum
                // ratio of 1.5 and is first scaled toward 1280x720.
                float widthRatio = clipInfo.getWidth() * 1.0f / firstInfo.getWidth();
                float heightRatio = clipInfo.getHeight() * 1.0f / firstInfo.getHeight();
                int padX;
                int padY;
                if (widthRatio > 1.0f || heightRatio > 1.0f) {
                    float max = Math.max(widthRatio, heightRatio);
                    int scaledHeight = AppUtils.alignSize((int) (clipInfo.getHeight() / max));
                    int scaledWidth = AppUtils.alignSize((int) (clipInfo.getWidth() / max));
                    Object[] scaleArgs = new Object[2];
                    scaleArgs[0] = Integer.valueOf(scaledWidth);
                    scaleArgs[1] = Integer.valueOf(scaledHeight);
                    // [0] is this pad command's only input. The [scale] label feeds the pad filter
                    // that is appended to the same chain below.
                    padFilter.append(String.format(Locale.US, "[0]scale=%d:%d[scale]", scaleArgs));
                    padFilter.append(";[scale]");
                    padX = Math.abs(scaledWidth - firstInfo.getWidth()) / 2;
                    padY = Math.abs(scaledHeight - firstInfo.getHeight()) / 2;
                } else {
                    padX = Math.abs(clipInfo.getWidth() - firstInfo.getWidth()) / 2;
                    padY = Math.abs(clipInfo.getHeight() - firstInfo.getHeight()) / 2;
                }
                // This pad job is appended to the command before the final split job, so the temp
                // file exists when the split job reads it.
                String padOutputPath = AppUtils.buildTempPath(this.activity, clipPath, "pad", null);
                // Duration is converted from milliseconds to the seconds the builder takes, for
                // example 12500 ms to 12.5.
                float durationSeconds = ((float) clipInfo.getDuration()) / 1000.0f;
                FfmpegCommand.FfmpegCommandBuilder padBuilder = new FfmpegCommand.FfmpegCommandBuilder(durationSeconds);
                padBuilder.addInput(clipPath);
                Object[] padArgs = new Object[4];
                padArgs[0] = Integer.valueOf(firstInfo.getWidth());
                padArgs[1] = Integer.valueOf(firstInfo.getHeight());
                padArgs[2] = Integer.valueOf(padX);
                padArgs[3] = Integer.valueOf(padY);
                padBuilder.addOption("-vf", padFilter.append(String.format(Locale.US, "pad=%d:%d:%d:%d", padArgs)).toString());
                command.append(padBuilder.build(padOutputPath, this.activity.getString(R.string.str_process_scene)));
                inputPaths.add(padOutputPath);
            }
        }

        int splitMs = this.splitDuration;
        double durationMs = (double) splitMs;
        // A missing duration falls back to the loaded video's length, for example 8000 ms gives a
        // builder duration of 8.0 seconds.
        if (splitMs <= 0) {
            durationMs = (double) videoView.getDuration();
        }
        FfmpegCommand.FfmpegCommandBuilder splitCommand = new FfmpegCommand.FfmpegCommandBuilder((float) (durationMs / 1000.0d));
        // Two inputs cover types 0 and 2; types 1 and 3 need three, and type 4 needs four.
        int inputCount = 2;
        int type = this.splitType;
        if (type == 1) {
            inputCount = 3;
        } else if (type == 3) {
            inputCount = 3;
        } else if (type == 4) {
            inputCount = 4;
        }
        for (int i = 0; i < inputCount; i++) {
            // -ss and -t come before each input so they trim that input; splitDuration 5000
            // becomes -t 5.0.
            if (this.splitDuration > 0) {
                splitCommand.addOption("-ss", "0");
                durationMs = (double) this.splitDuration;
                splitCommand.addOption("-t", (durationMs / 1000.0d) + "");
            }
            // The modulo reuses clips when there are too few: one clip with type 4 fills all four
            // panes with it. Extra clips beyond inputCount are never used.
            splitCommand.addInput(inputPaths.get(i % inputPaths.size()));
        }
        splitCommand.addOption("-filter_complex", getFilterComplex());
        splitCommand.setFrameRate(activity.frameRate, activity.frameRateLimit);
        command.append(splitCommand.build(outputPath, title));
        // The pad jobs and the split job run as one chained command; the result reaches
        // SplitProcessCallback.
        new UploadTask(this.activity, new SplitProcessCallback(this)).run(command, this.outputPath, R.string.title_split);
    }

    /**
     * The popup is screen-wide, 80dp tall and not focusable. Each of its five buttons gets its own
     * listener that sets the layout type. A background drawable is set so that touches outside can
     * dismiss it.
     */
    private void setupTypePopup() {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.split_type_popup, null, false);
        int width = DimenUtils.getScreenWidth(this.activity);
        int height = DimenUtils.dpToPx(this.activity.getResources(), 80);
        inflate.findViewById(R.id.lrBtn).setOnClickListener(new LeftRightTypeClickListener(this));
        inflate.findViewById(R.id.lmrBtn).setOnClickListener(new LeftMiddleRightTypeClickListener(this));
        inflate.findViewById(R.id.udBtn).setOnClickListener(new DismissOnClickListener(this));
        inflate.findViewById(R.id.umdBtn).setOnClickListener(new ModeThreeListener(this));
        inflate.findViewById(R.id.quarBtn).setOnClickListener(new ModeFourListener(this));

        this.typePopup = new PopupWindow(inflate, width, height, false);
        this.typePopup.setOutsideTouchable(true);
        this.typePopup.setTouchable(true);
        this.typePopup.setBackgroundDrawable(new ColorDrawable());
        this.typePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * timeAdapter wraps the same clips list as clipAdapter, so onActivityResult notifies both.
     * Tapping an item only selects it, and TimeItemSelectListener reacts to that selection.
     */
    private void setupTimePopup() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.split_time_popup, null, false);
        int width = DimenUtils.getScreenWidth(this.activity);
        int height = DimenUtils.dpToPx(this.activity.getResources(), 150);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.videoTimeList);
        this.timeAdapter = new VideoAdapter(this.activity, this.clips);
        this.timeAdapter.setShowSelection(false);
        this.timeAdapter.setSelectedBackground(R.drawable.blue_dash_border);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.timeAdapter);
        this.timeAdapter.setSelectedListener(new TimeItemSelectListener(this));
        this.timeAdapter.setOnItemClickListener((v, position) -> this.timeAdapter.selectItem(position));
        this.timePopup = new PopupWindow(inflate, width, height, false);
        this.timePopup.setOutsideTouchable(true);
        this.timePopup.setTouchable(true);
        this.timePopup.setBackgroundDrawable(new ColorDrawable());
        this.timePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * The insert action opens the video picker with request code 4, which onActivityResult
     * matches. ItemTouchHelper reorders the shared clips list in place, which changes the FFmpeg
     * input order.
     */
    private void setupClipList() {
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_bottom));
        layoutAnimationController.setDelay(0.1f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        this.clipList.setLayoutAnimation(layoutAnimationController);
        this.clipAdapter = new VideoAdapter(this.activity, this.clips);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.clipList.setLayoutManager(linearLayoutManager);
        this.clipList.setAdapter(this.clipAdapter);
        this.clipAdapter.setOnItemClickListener(new ClipSelectListener(this));
        this.clipAdapter.setDeleteListener(new ClipChangeListener(this));
        this.clipAdapter.setSelectedListener(new ClipMoveListener(this));
        this.clipAdapter.setInsertListener(position -> this.activity.startVideoPick(4));
        new ItemTouchHelper(new ClipItemTouchCallback(this.clipAdapter, this.clips)).attachToRecyclerView(this.clipList);
    }

    /**
     * The video passed in becomes clip 0 and therefore the size reference for every other clip in
     * split().
     */
    public SplitPanel(VideoActivity videoActivity, ViewGroup viewGroup, CustVideoView videoView, String videoPath) {
        super(videoActivity, videoView, videoPath);
        this.container = viewGroup;
        this.title = videoActivity.getString(R.string.title_split);
        ImageItem imageItem = new ImageItem(videoPath);
        AppUtils.loadMediaInfo(imageItem);
        this.clips.add(imageItem);
        this.initViews();
        this.setupClipList();
        this.loadVideo(videoPath);
        this.setupTypePopup();
        this.setupTimePopup();
        this.showController();
        // Selecting the first clip has to wait until setupClipList has created clipAdapter.
        this.clipAdapter.selectItem(0);
    }

    @Override
    public void onAttachTarget(EditTarget source) {
        super.onAttachTarget(source);
        // The output path is derived only once a target is attached, because it depends on
        // inputPath.
        this.outputPath = this.buildOutputPath(this.inputPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 4 && intent != null) {
            ArrayList pickedPaths = intent.getStringArrayListExtra("picker_result");
            if (pickedPaths.size() > 0) {
                // Picked clips go at the selected position, or one past it when the adapter's span
                // count is 2. For example, with position 0 selected and span count 2 they land
                // after the first clip.
                int selectedPosition = this.clipAdapter.getSelectedPosition();
                if (this.clipAdapter.getSpanCount() == 2) {
                    selectedPosition++;
                }
                this.clips.addAll(selectedPosition, AppUtils.toImageItems((List<String>) pickedPaths, true));
                this.clipAdapter.notifyDataSetChanged();
                this.timeAdapter.notifyDataSetChanged();
                // Shows the drag hint the first time clips are added, with automatic hiding after
                // 5000 ms.
                if (!tooltipShown) {
                    ViewTooltip tooltip = ViewTooltip.on(this.activity, this.clipList);
                    tooltip.align(ViewTooltip.ALIGN.START);
                    tooltip.position(ViewTooltip.Position.TOP);
                    tooltip.autoHide(true, 5000L);
                    tooltip.color(this.activity.getResources().getColor(R.color.theme_blue));
                    tooltip.text(this.activity.getString(R.string.str_drapdrop_tip));
                    tooltip.textColor(Color.WHITE);
                    tooltip.corner(15);
                    tooltip.arrowWidth(30);
                    tooltip.arrowHeight(30);
                    tooltip.distanceWithView(0);
                    tooltip.textSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    tooltip.show();
                    tooltipShown = true;
                }
            }
        }
    }
}
