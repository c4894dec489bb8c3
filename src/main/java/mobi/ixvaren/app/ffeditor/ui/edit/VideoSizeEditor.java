/*
 * Adds text overlays to the video and burns them in with ffmpeg for a chosen time range. Inserted
 * texts are TouchText views on overlayLayout, which lies over the video view; touchText is the
 * latest one, and colour and opacity apply only to it. The time popup sets startTime and endTime
 * in milliseconds, and a 50 ms loop seeks playback back to startTime once it reaches endTime. On
 * OK, applyText hides the edit handles, renders the overlay to a PNG at the video's pixel size and
 * runs an overlay filter that shows it only between the two times.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ColorAdapter;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.Constants;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TouchText;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VideoSizeEditor extends BaseEditor {

    PopupWindow colorPopup;
    PopupWindow opacityPopup;
    PopupWindow timePopup;

    /**
     * Filled by loadColors from Constants.colorResIds before the colour popup is built; empty
     * until then.
     */
    int[] colors = {};
    /**
     * Alpha applied to the current text, from 0 to 1; starts fully opaque, matching the opacity
     * seek bar's initial 100.
     */
    float opacity = 1.0f;
    /**
     * Range in milliseconds used by the playback loop and the overlay filter; endTime starts as
     * the whole duration.
     */
    int startTime = 0;
    private int endTime;

    ViewGroup toolbarContainer;
    private ViewGroup overlayContainer;

    private View insertBtn;
    private View colorBtn;
    private View transpBtn;
    private View timeBtn;
    private View cancelBtn;
    private View okBtn;
    /**
     * Initial size in pixels of each inserted text view, taken from the dp150 and dp100
     * dimensions.
     */
    private int defaultWidth;
    KeyframeProcessor keyframeProcessor;
    int defaultHeight;

    /**
     * The most recently inserted text, or null when none is current; the refresh loop and
     * applyTextColor act only while it is set.
     */
    TouchText touchText;
    /**
     * Sized to the video view at construction and added to overlayContainer; its children are the
     * texts that get rendered.
     */
    RelativeLayout overlayLayout;

    String outputPath;

    /** Texts are added white, so opacity alone keeps them white. */
    int paintColor = Color.WHITE;
    int frameRate = 25;

    public VideoSizeEditor(VideoActivity activity, CustVideoView videoView, ViewGroup toolbarContainer, ViewGroup overlayContainer, String videoPath) {
        super(activity, videoView, videoPath);
        this.overlayContainer = overlayContainer;
        this.toolbarContainer = toolbarContainer;
        title = activity.getString(R.string.title_edit_text);
        defaultWidth = (int) activity.getResources().getDimension(R.dimen.dp150);
        defaultHeight = (int) activity.getResources().getDimension(R.dimen.dp100);
        // endTime must be known before setupViews builds the time popup, which shows it as the end
        // label.
        endTime = videoView.getDuration();
        showController();
        // Colours are loaded before setupViews, because initColorPopup hands the array to its
        // adapter.
        loadColors();
        initControls();
        setupViews();
        loadVideo(videoPath);
        // Refreshes the options menu; the same call follows every addition or removal of a text.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlayContainer.removeView(overlayLayout);
        toolbarContainer.setVisibility(View.GONE);
        // Removing callbacks and messages stops the refresh loop and drops pending thumbnails once
        // the editor is gone.
        handler.removeCallbacksAndMessages(null);
        thumbnailHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop while paused; onPlayStateChanged posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    private void initControls() {
        toolbarContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_text_action_bar, toolbarContainer);
        toolbarContainer.setVisibility(View.VISIBLE);
        insertBtn = activity.findViewById(R.id.insertBtn);
        colorBtn = activity.findViewById(R.id.colorBtn);
        transpBtn = activity.findViewById(R.id.transpBtn);
        timeBtn = activity.findViewById(R.id.timeBtn);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.processCancel();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyText();
            }
        });

        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPopup.showAtLocation(toolbarContainer, Gravity.BOTTOM, 0, activity.findViewById(R.id.rootBar).getMeasuredHeight());
            }
        });

        transpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacityPopup.showAtLocation(toolbarContainer, Gravity.BOTTOM, 0, activity.findViewById(R.id.rootBar).getMeasuredHeight());
            }
        });

        insertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts for text; on OK a white TouchText of size 20 is added 50 px from the
                // overlay's top-left corner. The trimmed entry is used as is, so an empty entry
                // still adds a view.
                final EditText inputText = new EditText(activity);
                inputText.setHint(R.string.str_input_hint);
                new AlertDialog.Builder(activity).setTitle(R.string.str_input_tip).setIcon(R.drawable.ic_subtitle)
                        .setView(inputText).setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = inputText.getText().toString().trim();
                        final TouchText addedText = new TouchText(activity);
                        addedText.setText(text);
                        addedText.setTextSize(20);
                        addedText.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaultWidth, defaultHeight);
                        params.leftMargin = 50;
                        params.topMargin = 50;
                        addedText.setLayoutParams(params);
                        // A long press removes this view and sets touchText to null, which stops
                        // colour changes and the loop check until another text is added.
                        addedText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                overlayLayout.removeView(addedText);
                                touchText = null;
                                activity.invalidateOptionsMenu();
                                return true;
                            }
                        });
                        overlayLayout.addView(addedText);
                        // The new text becomes the target of colour and opacity changes.
                        touchText = addedText;
                        activity.invalidateOptionsMenu();
                    }
                }).create().show();
            }
        });

        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopup.showAtLocation(toolbarContainer, Gravity.BOTTOM, 0, activity.findViewById(R.id.rootBar).getMeasuredHeight());
            }
        });
    }

    Handler thumbnailHandler = new ThumbnailHandler(this);

    Handler handler = new Handler();

    /**
     * Reposts itself every 50 ms until its callbacks are removed from handler; while no text is
     * current it only reposts.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchText != null) {
                checkPlaybackEnd();
            }

            handler.postDelayed(this, 50);
        }
    };

    /**
     * Converts the border positions of the thumbnail strip into times: each border's share of the
     * strip width, multiplied by the duration. For a 60000 ms video with the left border a quarter
     * of the way along, startTime becomes 15000 and formatTime is given 15 seconds.
     */
    final void updateTimeLabels() {
        View view = timePopup.getContentView();
        ThumbnailView thumbnailView = (ThumbnailView) view.findViewById(R.id.thumbnailView);
        LinearLayout thumbnailLayout = (LinearLayout) view.findViewById(R.id.ll_thumbnail);
        TextView startTimeLabel = (TextView) view.findViewById(R.id.startTime);
        TextView endTimeLabel = (TextView) view.findViewById(R.id.endTime);
        float start = thumbnailView.getLeftInterval() / thumbnailLayout.getWidth();
        startTime = (int) (videoView.getDuration() * start);
        String startSec = AppUtils.formatTime(startTime / 1000);
        startTimeLabel.setText("开始：" + startSec);
        float end = thumbnailView.getRightInterval() / thumbnailLayout.getWidth();
        endTime = (int) (videoView.getDuration() * end);
        String endSec = AppUtils.formatTime(endTime / 1000);
        endTimeLabel.setText("结束：" + endSec);
    }

    /**
     * Loops preview playback within the range: once the position reaches endTime, it jumps back to
     * startTime.
     */
    final void checkPlaybackEnd() {
        if (videoView.getCurrentPosition() >= endTime) {
            videoView.seekTo(startTime);
        }
    }

    final void applyText() {
        // Nothing is rendered or encoded unless at least one text was added.
        if (overlayLayout.getChildCount() == 0) {
            // 画面中没有添加文字
            Toast.makeText(activity, activity.getString(R.string.str_add_text), Toast.LENGTH_LONG).show();
            return;
        }
        videoView.pauseVideo();
        // Handles are hidden so they are not burnt in, as picture in picture's OK does.
        for (int i = 0; i < overlayLayout.getChildCount(); i++) {
            ((TouchText) overlayLayout.getChildAt(i)).setEditMode(false);
        }
        // saveOverlayImage returns null when the PNG can't be written, and then no command runs.
        String path = saveOverlayImage();
        if (path == null) {
            Toast.makeText(activity, activity.getString(R.string.str_err_in_save_image), Toast.LENGTH_LONG).show();
            return;
        }
        // Times are in seconds with one decimal, and Locale.US keeps the decimal point, e.g.
        // startTime 15000 and endTime 42000 give between(t,15.0,42.0). overlay=0:0 places the
        // image at the top-left, and it covers the frame because the PNG has the video's size.
        String overlayFilter = String.format(Locale.US, "overlay=0:0:enable='between(t,%.1f,%.1f)'", startTime / 1000.0f, (float)endTime / 1000);
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000.0f);
        // The source is the first input and the PNG, added through -i, is the second, which is the
        // order in which the overlay filter takes them.
        builder.addInput(inputPath);
        builder.addOption("-i", path);
        builder.addOption("-filter_complex", overlayFilter);
        // Encodes with libx264 using the baseline profile and the fastest preset.
        builder.addOption("-vcodec", "libx264");
        builder.addOption("-profile:v", "baseline");
        builder.addOption("-preset", "ultrafast");
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        FfmpegCommand cmd = builder.build(outputPath, title);
        // UploadTask runs the command for outputPath; TextLoadedCallback is given this editor.
        new UploadTask(activity, new TextLoadedCallback(this)).run(cmd, outputPath, R.string.title_text);
    }

    /**
     * Horizontal list of the loaded colours; a pick goes to ColorPickListener with this editor.
     */
    private void initColorPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.itemPicker);
        ColorAdapter adapter = new ColorAdapter(activity, colors);
        adapter.setOnSelectListener(new ColorPickListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 50);
        colorPopup = new PopupWindow(view, width, height, false);
        colorPopup.setOutsideTouchable(true);
        colorPopup.setTouchable(true);
        colorPopup.setBackgroundDrawable(new ColorDrawable());
        colorPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void loadColors() {
        Resources resources = activity.getResources();
        // One resolved colour per resource id, in the same order, so positions in the adapter
        // match Constants.colorResIds.
        colors = new int[Constants.colorResIds.length];
        for (int i=0; i<colors.length; i++) {
            colors[i] = resources.getColor(Constants.colorResIds[i]);
        }
    }

    /**
     * Only the current text is recoloured, keeping the RGB of paintColor and taking alpha from
     * opacity: 0.5 gives (int)127.5 = 127.
     */
    final void applyTextColor() {
        if (touchText != null) {
            touchText.setTextColor(Color.argb((int)(opacity * 255), Color.red(paintColor), Color.green(paintColor), Color.blue(paintColor)));
        }
    }

    private void initKeyframes() {
        // Duration is passed in seconds and the result goes to GopSizeListener; called from
        // onPrepared, once the player is ready.
        keyframeProcessor = new KeyframeProcessor(activity, inputPath, videoView.getDuration() / 1000.0f);
        keyframeProcessor.setResultListener(new GopSizeListener(this));
        keyframeProcessor.extractKeyframes();
    }

    private void createOpacityPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.tuya_opaque_popup, null, false);
        final TextView opaqueTv = (TextView) view.findViewById(R.id.tv_opaque);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb_opaque);
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 maps to opacity 0.0 to 1.0, e.g. 40 gives 0.4, and is applied
                // to the current text at once.
                opacity = (float)progress / 100.0f;
                opaqueTv.setText(Integer.toString(progress));
                applyTextColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);
        opacityPopup = new PopupWindow(view, width, height, false);
        opacityPopup.setOutsideTouchable(true);
        opacityPopup.setTouchable(true);
        opacityPopup.setBackgroundDrawable(new ColorDrawable());
        opacityPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void buildThumbnails() {
        long duration = videoView.getDuration();
        // 15 slots span the video, each standing for a fifteenth of it; a 60000 ms video gives
        // 4000, and ThumbnailLoadTask gets 4000 * 1000 = 4000000 after the int cast.
        long thumbnailTime = duration / 15;
        LinearLayout thumbnailLayout = (LinearLayout) timePopup.getContentView().findViewById(R.id.ll_thumbnail);
        // Slot width is the screen width less 44 px and 10 dp, split into 15; e.g. 1080 px with 10
        // dp = 30 px gives (1080 - 44 - 30) / 15 = 67 px by integer division.
        int width = (DimenUtils.getScreenWidth(activity)-44 - DimenUtils.dpToPx(activity.getResources(), 10)) / 15;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i=0; i<15; ++i) {
            ImageView thumbnail = new ImageView(activity);
            thumbnail.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            // Each slot starts as a grey, empty ImageView.
            thumbnail.setBackgroundColor(Color.parseColor("#666666"));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            thumbnailLayout.addView(thumbnail);
        }
        new ThumbnailLoadTask(this, (int)thumbnailTime*1000).execute();
    }

    private void createTimePopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.tuya_time, null, false);
        ThumbnailView thumbnailView = (ThumbnailView) view.findViewById(R.id.thumbnailView);
        TextView endTimeTv = (TextView) view.findViewById(R.id.endTime);
        // The end label starts from endTime, the full duration at this point; later border moves
        // go to TimeBorderListener.
        String endSec = AppUtils.formatTime(endTime / 1000);
        endTimeTv.setText("结束：" + endSec);
        thumbnailView.setOnScrollBorderListener(new TimeBorderListener(this));

        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 85);
        timePopup = new PopupWindow(view, width, height, false);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.setBackgroundDrawable(new ColorDrawable());
        timePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Must follow creation of timePopup, since buildThumbnails fills a layout inside its
        // content view.
        buildThumbnails();
    }

    private void setupViews() {
        overlayLayout = new RelativeLayout(activity);
        // The overlay gets the video view's width and height as they are when the editor is built.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
        overlayLayout.setLayoutParams(params);
        overlayContainer.addView(overlayLayout);
        initColorPopup();
        createOpacityPopup();
        createTimePopup();
        // Starts the refresh loop, which keeps running until onPause or onDestroy removes it.
        handler.post(refreshRunnable);
    }

    /**
     * Renders overlayLayout to a bitmap, crops the centred area the scaled video occupies, and
     * scales that crop to the video's own pixel size. E.g. a 1080x1500 overlay with a 1080x608
     * scaled video gives paddingTop (1500 - 608) / 2 = 446 and paddingLeft 0; for a 1920x1080
     * video the crop is then scaled to 1920x1080.
     */
    private String saveOverlayImage() {
        int originWidth = videoView.getScaleVideoWidth();
        int originHeight = videoView.getScaleVideoHeight();
        int overlayWidth = overlayLayout.getWidth();
        int overlayHeight = overlayLayout.getHeight();
        int croppedWidth = originWidth;
        int croppedHeight = originHeight;
        int paddingLeft = (overlayWidth - croppedWidth) / 2;
        int paddingTop = (overlayHeight - croppedHeight) / 2;
        Bitmap bitmap = Bitmap.createBitmap(overlayLayout.getWidth(), overlayLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        overlayLayout.draw(canvas);
        final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, paddingLeft, paddingTop, videoView.getScaleVideoWidth(), videoView.getScaleVideoHeight());
        Matrix matrix = new Matrix();
        matrix.postScale((float)videoView.getVideoWidth()*1.0f/croppedBitmap.getWidth(),
                (float)videoView.getVideoHeight()*1.0f/croppedBitmap.getHeight());
        bitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
        // Always written to txt.png in video_works, replacing the previous overlay.
        String overlayPath = FileUtils.getDirPath(activity, "video_works") + File.separator + "txt.png";
        File overlayFile = new File(overlayPath);
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(overlayFile))) {
            // PNG is lossless, so the quality value 100 has no effect; the try-with-resources
            // closes the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            // On a write error no path is returned: an earlier overlay must not be burnt in.
            e.printStackTrace();
            return null;
        }
        return overlayPath;
    }

    @Override
    public void onPlayStateChanged(PlaybackStateEvent event) {
        super.onPlayStateChanged(event);
        // The loop is posted again when playback starts, since onPause removes it.
        if (event.playing) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // outputPath depends on inputPath, so it is built when a target is attached and before
        // applyText can run.
        outputPath = buildOutputPath(inputPath);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        super.onPrepared(player);
        // Keyframe extraction waits until the player is prepared.
        initKeyframes();
    }
}
