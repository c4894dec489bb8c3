/*
 * Editor panel that gathers video clips into a horizontal list, lets the user add, remove, preview
 * and rearrange them by touch, and exports them as one video through ffmpeg. The constructor
 * builds the controls, the clip list and two popups, then plays the first clip. onAttachTarget
 * must run before export, because it sets the output path. On OK, joinAndExport re-encodes each
 * clip to a padded .ts part, joins the parts by stream copy, and re-encodes the joined file to
 * H.264. When that finishes, the result becomes the current video and a refresh event is posted.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewtooltip.ViewTooltip;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.RefreshEvent;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ClipItemTouchCallback;
import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.EditAction;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class JoinPanel extends BaseEditor {
    /**
     * Static, so the list tooltip is shown at most once while the class stays loaded, across all
     * panel instances.
     */
    private static boolean joinTipShown;

    private View cancelBtn;
    private View okBtn;
    private RecyclerView videoList;
    private ViewGroup container;
    VideoAdapter clipAdapter;
    /**
     * Clips in output order, shared by reference with the adapter and the touch callback. A change
     * made here must be followed by an adapter notify call.
     */
    List<ImageItem> clips = new ArrayList<>();
    /**
     * 1 pads every part to 16:9. Any other value pads to 9:16, including the initial -1 and the 0
     * set by the portrait button.
     */
    int orientation = -1;

    /**
     * Width over height of the video loaded at construction, handed to the scale panel for a
     * selected clip.
     */
    private float aspectRatio;

    /**
     * 1 adds a fade-in to every part after the first; 0, set from the effect popup, joins without
     * it.
     */
    int transition = 1;
    PopupWindow orientPopup;
    PopupWindow effectPopup;
    ImageView orientIcon;
    /**
     * Set in onAttachTarget; the final output of the join and the path played once it finishes.
     */
    String outputPath;

    /**
     * Order matters here. initControls fills videoList and the buttons before setupClipList uses
     * videoList, and clipAdapter must exist before selectItem(0). The aspect ratio is read from
     * the view after loadVideo, so 1920x1080 gives about 1.78.
     */
    public JoinPanel(VideoActivity activity, ViewGroup container, CustVideoView view, String initialVideo) {
        super(activity, view, initialVideo);
        this.container = container;
        this.title = activity.getString(R.string.title_joint);
        ImageItem firstClip = new ImageItem(initialVideo);
        AppUtils.loadMediaInfo(firstClip);
        clips.add(firstClip);
        initControls();
        setupClipList();
        createOrientPopup();
        createEffectPopup();
        loadVideo(initialVideo);
        showController();
        clipAdapter.selectItem(0);
        aspectRatio = view.getVideoWidth() * 1f / view.getVideoHeight();
    }

    private void setupClipList() {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_bottom));
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        videoList.setLayoutAnimation(controller);
        clipAdapter = new VideoAdapter(activity, clips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(clipAdapter);
        clipAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int clipIndex) {
                // An index of -1 opens the video picker with request code 4, the code
                // onActivityResult checks.
                if (clipIndex == -1) {
                    activity.startVideoPick(4);
                } else if (clipIndex == clipAdapter.getSelectedPosition()) {
                    // a tap on the selected clip shows how it is fitted into the output frame
                    ClipScalePanel clipScalePanel = new ClipScalePanel(activity, container, clips.get(clipIndex), aspectRatio);
                    clipScalePanel.scaledVideo = clips.get(clipIndex).getPath();
                } else {
                    // Any other clip is played in the preview and becomes the selected one, so a
                    // second tap on it opens the scale panel.
                    ImageItem clip = clips.get(clipIndex);
                    videoView.setVideoPath(clip.getPath());
                    clipAdapter.selectItem(clipIndex);
                }
            }
        });
        // Insert requests open the same picker. The insert position is decided later, from the
        // selected position and the span count.
        clipAdapter.setInsertListener(pos -> activity.startVideoPick(4));
        clipAdapter.setDeleteListener(new VideoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int clipIndex) {
                // Removes by adapter index, then redraws the whole list, since every later index
                // shifts down by one.
                clips.remove(clipIndex);
                clipAdapter.notifyDataSetChanged();
            }
        });
        // The touch callback gets the same list object as the adapter, so its changes are seen by
        // both.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ClipItemTouchCallback(clipAdapter, clips));
        touchHelper.attachToRecyclerView(videoList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the controller area after the base class has done its own cleanup.
        container.setVisibility(View.GONE);
    }

    private void initControls() {
        // Clears any controls a previous panel left in the shared container before inflating this
        // panel's layout.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_join, container);
        container.setVisibility(View.VISIBLE);

        // Views are looked up through the activity, which finds the ones just inflated into the
        // container.
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        videoList = activity.findViewById(R.id.videoList);
        cancelBtn.setOnClickListener(v -> {
            activity.processCancel();
        });
        okBtn.setOnClickListener(v -> joinAndExport());
        orientIcon = activity.findViewById(R.id.orientBtnImg);
        activity.findViewById(R.id.orientBtn).setOnClickListener(v -> {
            // x is the view centre plus half the shown video width, which is the video's right
            // edge. y is the shown video's top edge plus 45 px, lifted by the popup height so the
            // popup's bottom ends 45 px below that edge. For example, a 1080 px wide view showing
            // 1080 px of video gives x 1080.
            int xPos = activity.mVideoView.getWidth() / 2 + activity.mVideoView.getScaleVideoWidth() / 2;
            int yPos = activity.mVideoView.getHeight() / 2 - activity.mVideoView.getScaleVideoHeight() / 2 + 45;
            yPos -= orientPopup.getHeight();
            orientPopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.NO_GRAVITY, xPos, yPos);
        });
        activity.findViewById(R.id.effectBtn).setOnClickListener(v -> {
            int xPos = activity.mVideoView.getWidth() / 2 + activity.mVideoView.getScaleVideoWidth() / 2;
            int yPos = activity.mVideoView.getHeight() / 2 - activity.mVideoView.getScaleVideoHeight() / 2 + 45;
            // Same anchor as the orientation popup, but without subtracting the popup height, so
            // the popup's top-left corner sits at that point.
            effectPopup.showAtLocation((View) activity.findViewById(R.id.coverArea), Gravity.NO_GRAVITY, xPos, yPos);
        });
    }

    /**
     * Builds one ffmpeg command list and runs it in an UploadTask. The list holds one re-encode
     * per clip into a numbered temp .ts part, then a concat-protocol join of those parts by stream
     * copy into a "total" .ts, then a final H.264 pass into outputPath.
     */
    final void joinAndExport() {
        // Collects the part paths after the "concat:" prefix, giving for example concat:a.ts|b.ts
        // for two clips.
        StringBuilder inputSources = new StringBuilder("concat:");
        FfmpegCommand command = FfmpegCommand.FfmpegCommandBuilder.newCommand();
        String tmpOutput;
        int duration = 0;
        int partIndex = 0;
        for (ImageItem clip : clips) {
            MediaFileInfo info = new MediaFileInfo(clip.getPath());
            String input = clip.getPath();
            int clipDuration = info.getDuration();
            duration += clipDuration;
            // The part's number keeps two clips of the same name (or one clip added twice) apart.
            tmpOutput = AppUtils.buildTempPath(activity, input, "ts" + partIndex, "ts");
            String preRotateFilter = "";
            if (info.getRotation() == 0) {//no rotate
            } else {
                preRotateFilter = "rotate=-" + info.getRotation() + ",";
            }

            String padFilter = "";
            // With orientation 1 the frame is padded to 16:9. A clip wider than 16:9 keeps its
            // width and gets bars above and below; any other clip keeps its height and gets side
            // bars. For example, 1080x1920 becomes about 3413x1920, centred horizontally, and a
            // clip that is exactly 16:9 gets no padding.
            if (orientation == 1) {
                if (1.0 * info.getWidth() / info.getHeight() > 16.0 / 9) {
                    padFilter = "pad=iw:iw*9/16:0:(oh-ih)/2";
                } else {
                    padFilter = "pad=ih*16/9:ih:(ow-iw)/2:0";
                }
            } else {
                // Other orientations pad to 9:16 the same way. For example, 1920x1080 is wider
                // than 9:16, so it becomes 1920 by about 3413, centred vertically.
                if (1.0 * info.getWidth() / info.getHeight() > 9.0 / 16) {
                    padFilter = "pad=iw:iw*16/9:0:(oh-ih)/2";
                } else {
                    padFilter = "pad=ih*9/16:ih:(ow-iw)/2:0";
                }
            }
            String filter = padFilter;
            String fadeFilter = "";
            // fade=in:0:30 fades each part after the first in over its first 30 frames, so the
            // first clip starts without a fade.
            if (transition == 1 && partIndex > 0) {
                fadeFilter = ",fade=in:0:" + 1 * 30;
            }
            filter += fadeFilter;
            FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(info.getDuration() / 1000f);
            builder.addInput(input);
            builder.addOption("-vf", filter);
            // Every part's sound is encoded alike, as the parts are joined by stream copy: a copied
            // sound beside another codec or sample rate breaks the joined stream.
            builder.addOption("-acodec", "aac");
            builder.addOption("-ar", "48000");
            builder.addOption("-ac", "2");
            // Each part's label is the scene string plus a 1-based number, so the third clip gets
            // 3.
            command.append(builder.build(tmpOutput, activity.getString(R.string.str_process_scene) + (partIndex + 1)));
            inputSources.append(tmpOutput);
            partIndex++;
            // The separator goes after every part except the last, so the list never ends in "|".
            if (partIndex < clips.size()) {
                inputSources.append("|");
            }
        }
        // The joined file's temp path is derived from inputPath, the video the panel opened with,
        // not from any clip.
        tmpOutput = AppUtils.buildTempPath(activity, inputPath, "total", "ts");
        // Integer division here: a 4300 total gives 4, unlike the float division used for each
        // part.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(duration / 1000);
        builder.addInput(inputSources.toString());
        // Stream copy can join the parts because each one was encoded with the same settings
        // above.
        builder.addOption("-c", "copy");
        command.append(builder.build(tmpOutput, title));

        // The joined stream is re-encoded to H.264 with its audio copied. +faststart moves the
        // index (moov atom) to the front of the file.
        builder = new FfmpegCommand.FfmpegCommandBuilder(duration / 1000);
        builder.addInput(tmpOutput);
        builder.addOption("-c:v", "libx264");
        builder.addOption("-c:a", "copy");
        builder.addOption("-preset", "ultrafast");
        builder.addArg("-movflags");
        builder.addArg("+faststart");
        command.append(builder.build(outputPath, title));
        // When the task finishes, the joined file is played and recorded as an edit from inputPath
        // to outputPath. It also becomes the activity's current path, and a RefreshEvent is
        // posted.
        new UploadTask(activity, new UploadTask.DoneListener() {
            @Override
            public void onDone() {
                videoView.setVideoPath(outputPath);
                editTarget.pushEditAction(new EditAction(inputPath, outputPath, R.string.title_joint));
                activity.videoPath = outputPath;
                EventBus.getDefault().post(new RefreshEvent());
            }
        }).run(command, outputPath, R.string.title_joint);
    }

    /**
     * Builds a popup as wide as the screen and 60 dp tall with two choices: effect1 sets
     * transition to 1 and effect2 sets it to 0. Each choice highlights its own label in theme
     * blue, greys the other and closes the popup.
     */
    private void createEffectPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.tranform_effect_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 60);
        v.findViewById(R.id.effect1).setOnClickListener(v1 -> {
            transition = 1;
            ((TextView) v.findViewById(R.id.effect1)).setTextColor(activity.getResources().getColor(R.color.theme_blue));
            ((TextView) v.findViewById(R.id.effect2)).setTextColor(0xffcccccc);
            effectPopup.dismiss();
        });
        v.findViewById(R.id.effect2).setOnClickListener(v1 -> {
            transition = 0;
            ((TextView) v.findViewById(R.id.effect2)).setTextColor(activity.getResources().getColor(R.color.theme_blue));
            ((TextView) v.findViewById(R.id.effect1)).setTextColor(0xffcccccc);
            effectPopup.dismiss();
        });
        effectPopup = new PopupWindow(v, w, h, false);
        effectPopup.setOutsideTouchable(true);
        effectPopup.setTouchable(true);
        effectPopup.setBackgroundDrawable(new ColorDrawable());
        effectPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Builds a popup as wide as the screen and 80 dp tall. Its two buttons use listener classes
     * that write orientation, change orientIcon and dismiss orientPopup, so both fields must be
     * set before a button is tapped.
     */
    private void createOrientPopup() {
        View v = activity.getLayoutInflater().inflate(R.layout.screen_orient_popup, null, false);
        int w = DimenUtils.getScreenWidth(activity);
        int h = DimenUtils.dpToPx(activity.getResources(), 80);
        v.findViewById(R.id.landscopeBtn).setOnClickListener(new LandscapeClickListener(this));
        v.findViewById(R.id.portraitBtn).setOnClickListener(new PortraitClickListener(this));
        orientPopup = new PopupWindow(v, w, h, false);
        orientPopup.setOutsideTouchable(true);
        orientPopup.setTouchable(true);
        orientPopup.setBackgroundDrawable(new ColorDrawable());
        orientPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // outputPath is derived from inputPath once a target is attached; joinAndExport and its
        // completion both rely on it.
        outputPath = buildOutputPath(inputPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started with request code 4 is handled here, and a result without data
        // is ignored.
        if (requestCode == 4 && data != null) {
            ArrayList<String> files = data.getStringArrayListExtra("picker_result");
            if (files.size() > 0) {
                // Picked clips go in at the selected position, or just after it when the adapter's
                // span count is 2. For example, with clip 2 selected and span count 2 they are
                // inserted at 3, and later clips shift right.
                int index = clipAdapter.getSelectedPosition();
                if (clipAdapter.getSpanCount() == 2) {//insert next to
                    index += 1;
                }
                clips.addAll(index, AppUtils.toImageItems(files, true));
                this.clipAdapter.notifyDataSetChanged();

                // Each picked path is also added to the media store's external video collection.
                for (String path : files) {
                    AppUtils.addToMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
                }
                if (!joinTipShown) {
                    ViewTooltip.on(activity, videoList)
                            .align(ViewTooltip.ALIGN.START)
                            .position(ViewTooltip.Position.TOP)
                            .autoHide(true, 5 * 1000)
                            .color(activity.getResources().getColor(R.color.theme_blue))
                            .text(activity.getString(R.string.str_drapdrop_tip))
                            .textColor(Color.WHITE)
                            .corner(15)
                            .arrowWidth(30)
                            .arrowHeight(30)
                            .distanceWithView(0)
                            .textSize(TypedValue.COMPLEX_UNIT_SP, 20)
                            .show();
                    joinTipShown = true;
                }
            }
        }
    }
}
