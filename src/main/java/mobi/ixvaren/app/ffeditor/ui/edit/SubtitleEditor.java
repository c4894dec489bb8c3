/*
 * Lets the user place timed text cues on a video, style them, and burn them into a new file with
 * ffmpeg. The constructor inflates and wires the controller views, then builds the overlay, popups
 * and cue list, which is why bindViews must precede setupControls; the second constructor then
 * appends cues from an ASS file. One SubtitleFile is shared by the list adapter, the overlay
 * refresh in onProgress, and burnSubtitle. Cue times live as Long millisecond tags on the start
 * and end views until saveSubtitle or replaceSubtitle turns them and the edit text into a cue.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dnbn.submerge.api.parser.ASSParser;
import com.github.dnbn.submerge.api.parser.exception.InvalidFileException;
import com.github.dnbn.submerge.api.subtitle.ass.ASSSub;
import com.github.dnbn.submerge.api.subtitle.ass.ASSTime;
import com.github.dnbn.submerge.api.subtitle.ass.V4Style;
import com.github.dnbn.submerge.api.subtitle.common.SubtitleLine;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.SeekBarChangeListener;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.AlignAdapter;
import mobi.ixvaren.app.ffeditor.ui.adapters.ColorAdapter;
import mobi.ixvaren.app.ffeditor.ui.adapters.SubtitleAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.AlignItem;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.Constants;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.ffeditor.views.SubtitleFontPopup;
import mobi.ixvaren.app.lib.CommonUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import mobi.ixvaren.app.lib.file.FileItem;
import mobi.ixvaren.app.lib.view.CustVideoView;
import subtitle.parser.text.model.cue.SubtitleCue;
import subtitle.parser.text.model.file.SubtitleFile;
import subtitle.parser.text.model.util.SubtitlePlainText;
import subtitle.parser.text.model.util.SubtitleTextLine;
import subtitle.parser.text.model.util.SubtitleTimeCode;

public class SubtitleEditor extends BaseEditor {

    /**
     * One resolved ARGB value per entry of Constants.colorResIds, in the same order; filled by
     * loadColorValues and handed to the colour picker adapter.
     */
    int[] colors = new int[0];
    /**
     * Primary is the overlay text colour, and both are written into the saved ASS style;
     * loadAssFile replaces them from the file's primary and outline colours.
     */
    int primaryColor = Color.WHITE, secondaryColor = Color.BLACK;
    /**
     * The shared cue list: the adapter, onProgress and burnSubtitle all read this same object, so
     * edits must be followed by an adapter refresh.
     */
    SubtitleFile subtitles = new SubtitleFile();
    /**
     * Multiplies bottomMargin when the overlay is laid out; at 1 the overlay sits bottomMargin
     * pixels above the video's bottom edge.
     */
    float scale = 1f;
    TextView overlayText;
    private ViewGroup overlayContainer;
    ViewGroup controllerContainer;
    private TextView currentTimeTv, totalTimeTv;
    private ImageView backStartBtn, backBtn, playBtn, forwardBtn, forwardEndBtn;
    private View cancelBtn, okBtn, fontBtn, alignBtn;
    View colorBtn;

    private TextView primaryColorLabel, secondColorLabel;
    private SeekBar playProgress;
    TextView startTimeTv, addBtn, endTimeTv;
    private TextView setStartBtn, setEndBtn;
    boolean editing;
    /**
     * Milliseconds per seek step; 500 until playback starts, when onPlayStateChanged recomputes it
     * from the duration.
     */
    int seekStep = 500;
    EditText subtitleEdit;
    PopupWindow colorPopup, alignPopup;
    int colorMenuItemId = -1;
    private RecyclerView subtitleRecyclerView;
    SubtitleFontPopup styleConfig;
    /**
     * Pixel value of the dp80 dimension, truncated to int.
     */
    int bottomMargin;
    SubtitleAdapter subtitleAdapter;
    /**
     * editIndex -1 means no cue is being edited. alignIndex is a position in alignItems, not an
     * ASS alignment value: position 7 is the entry with value 2, the one buildAlignItems creates
     * as selected.
     */
    int editIndex = -1, alignIndex = 7;
    List<AlignItem> alignItems = new ArrayList<>();
    private GridView alignGridView;
    KeyframeProcessor keyframeProcessor;
    /**
     * Set in onAttachTarget from inputPath; burnSubtitle writes the burned video there.
     */
    String outputPath;
    int defaultTextSize = 25;

    public SubtitleEditor(VideoActivity context, ViewGroup controllerContainer,
                          ViewGroup overlayContainer, CustVideoView videoView, String videoPath) {
        super(context, videoView, videoPath, false);
        this.controllerContainer = controllerContainer;
        title = context.getString(R.string.title_subtitle);
        this.overlayContainer = overlayContainer;
        bottomMargin = (int) context.getResources().getDimension(R.dimen.dp80);
        // bindViews must run first, because setupControls uses colorBtn, playProgress and other
        // views that bindViews looks up.
        bindViews();
        setupControls();
        loadVideo(videoPath);
        showController();
        EventBus.getDefault().post(new PlaybackStateEvent(false));
    }

    public SubtitleEditor(VideoActivity context, ViewGroup controllerContainer,
                          ViewGroup overlayContainer, CustVideoView videoView, String videoPath,
                          String subtitlePath) {
        // The ASS file is loaded only after the full setup, since loadAssFile needs styleConfig,
        // alignItems and subtitleAdapter to exist.
        this(context, controllerContainer, overlayContainer, videoView, videoPath);
        loadAssFile(subtitlePath);
    }

    private void loadColorValues() {
        Resources res = activity.getResources();
        // Sized from the resource id table so that index i of colors matches colorResIds[i].
        this.colors = new int[Constants.colorResIds.length];
        for (int i = 0; i < this.colors.length; i++) {
            this.colors[i] = res.getColor(Constants.colorResIds[i]);
        }
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // progress is in milliseconds, matching the seek bar max set to the duration in
        // setupControls.
        playProgress.setProgress(progress);
        currentTimeTv.setText(CommonUtils.formatTime(progress));
        //show current subtitle
        boolean shouldClear = true;
        // Linear scan with inclusive bounds; the first matching cue in list order wins, so with
        // cues 1000–3000 and 2500–4000 a position of 2800 shows the first.
        for (SubtitleCue cue : subtitles.getCues()) {
            if (progress >= cue.getStart().getTime() && progress <= cue.getEnd().getTime()) {
                shouldClear = false;
                overlayText.setText(cue.getText());
                break;
            }
        }

        // No cue covers this position, so any earlier text is removed rather than left on screen.
        if (shouldClear) {
            overlayText.setText("");
        }
    }

    @Override
    public void onPlayStateChanged(PlaybackStateEvent event) {
        super.onPlayStateChanged(event);
        // While playing, seeking, time marking and adding are disabled and greyed, so times are
        // only taken while paused.
        if (event.playing) {
            backStartBtn.setEnabled(false);
            backStartBtn.setImageResource(R.mipmap.ic_back_end_disable_48px);
            playBtn.setImageResource(R.mipmap.ic_pause_48px);
            backBtn.setEnabled(false);
            backBtn.setImageResource(R.mipmap.ic_kuaijin_left_disable_48px);
            forwardBtn.setEnabled(false);
            forwardBtn.setImageResource(R.mipmap.ic_kuaijin_disable_48px);
            forwardEndBtn.setEnabled(false);
            forwardEndBtn.setImageResource(R.mipmap.ic_forward_end_disable_48px);
            setStartBtn.setEnabled(false);
            setStartBtn.setTextColor(activity.getResources().getColor(R.color.text_color));
            setEndBtn.setEnabled(false);
            setEndBtn.setTextColor(activity.getResources().getColor(R.color.text_color));
            addBtn.setEnabled(false);
            addBtn.setTextColor(activity.getResources().getColor(R.color.text_color));
            // Short clips get a step of one tenth of the duration, e.g. 3000 ms gives 300 ms; from
            // 5000 ms up the step stays 500 ms.
            seekStep = videoView.getDuration() < 5000 ? videoView.getDuration() / 10 : 500;
        } else {
            playBtn.setImageResource(R.mipmap.ic_play_48px);
            backStartBtn.setEnabled(true);
            backStartBtn.setImageResource(R.mipmap.ic_back_end_48px);
            backBtn.setEnabled(true);
            backBtn.setImageResource(R.mipmap.ic_kuaijin_left_48px);
            forwardBtn.setEnabled(true);
            forwardBtn.setImageResource(R.mipmap.ic_kuaijin_48px);
            forwardEndBtn.setEnabled(true);
            forwardEndBtn.setImageResource(R.mipmap.ic_forward_end_48px);
            setStartBtn.setEnabled(true);
            setStartBtn.setTextColor(activity.getResources().getColor(R.color.folder_name_color));
            setEndBtn.setEnabled(true);
            setEndBtn.setTextColor(activity.getResources().getColor(R.color.folder_name_color));
            // The add button is not simply re-enabled; updateAddButton decides from the current
            // inputs.
            updateAddButton();
        }
    }

    private void initKeyframes() {
        // Duration is passed in whole seconds by integer division, e.g. 95400 ms becomes 95.
        keyframeProcessor = new KeyframeProcessor(activity, inputPath, videoView.getDuration() / 1000);
        keyframeProcessor.setResultListener(new GopChangeListener(this));
        keyframeProcessor.extractKeyframes();
    }

    private void setupControls() {
        styleConfig = new SubtitleFontPopup(activity);
        styleConfig.setFontSizeListener(new FontSizeListener(this));
        overlayText = new TextView(activity);
        // Starts from a copy of the video view's layout params, then overrides size and anchoring
        // so the overlay spans the width at the video's bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.uVideoView);
        params.bottomMargin = (int) (bottomMargin * scale);
        overlayText.setLayoutParams(params);
        overlayText.setGravity(Gravity.CENTER);
        overlayContainer.addView(overlayText);
        // Size is in dip, taken from the font popup's current setting.
        overlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleConfig.getFontSize());
        overlayText.setTextColor(primaryColor);
        videoView.setOnScaleChangedListener(new ScaleChangedListener(this));

        initColorPopup();
        colorBtn.setOnClickListener(new ColorClickListener(this));

        initAlignPopup();
        alignBtn.setOnClickListener(new ShowAlignPopupListener(this));
        fontBtn.setOnClickListener(new ShowStyleConfigListener(this));

        // The seek bar range is the duration in milliseconds, so its progress maps straight to a
        // playback position.
        playProgress.setMax(videoView.getDuration());
        playProgress.setProgress(0);
        playProgress.setOnSeekBarChangeListener(new SeekBarChangeListener(videoView));
        subtitleAdapter = new SubtitleAdapter(activity, subtitles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        subtitleRecyclerView.setLayoutManager(layoutManager);
        subtitleRecyclerView.setAdapter(subtitleAdapter);
        subtitleAdapter.setOnDisplayListener(new SubtitleDisplayListener(this));
        subtitleAdapter.setOnDeleteListener(new DeleteSubtitleListener(this));
        subtitleAdapter.setOnEditStateListener(new SubtitleSelectListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the controller and detaches the overlay so neither stays over the video after this
        // editor ends.
        controllerContainer.setVisibility(View.GONE);
        if (overlayText != null) {
            overlayContainer.removeView(overlayText);
        }
    }

    final void clearInputs() {
        AppUtils.setKeyboardVisible(subtitleEdit, false);
        startTimeTv.setText("");
        // Clearing the tags to null matters: saveSubtitle treats a null end tag as no end time
        // set.
        startTimeTv.setTag(null);
        endTimeTv.setTag(null);
        endTimeTv.setText("");
        subtitleEdit.setText("");
    }

    final void saveSubtitle(int index) {
        String subtitle = subtitleEdit.getText().toString();
        // A null end tag means no end time was marked since the last clearInputs.
        if (endTimeTv.getTag() == null) {
            Toast.makeText(activity, activity.getString(R.string.str_set_time_end), Toast.LENGTH_LONG).show();
            return;
        }
        // Whitespace-only text is rejected here even though updateAddButton enables the button for
        // it.
        if (TextUtils.isEmpty(subtitle.trim())) {
            Toast.makeText(activity, activity.getString(R.string.str_set_subtitle), Toast.LENGTH_LONG).show();
            subtitleEdit.requestFocus();
            return;
        }

        SubtitleCue subtitleline = new SubtitleCue();
        // The tags hold Long milliseconds from setStartTimeNow and setEndTimeNow; the cast unboxes
        // them.
        subtitleline.setStart(new SubtitleTimeCode((long) startTimeTv.getTag()));
        subtitleline.setEnd(new SubtitleTimeCode((long) endTimeTv.getTag()));
        // Each newline starts a new text line of the cue, so "Hi\nthere" gives a cue with two
        // lines.
        String[] contents = subtitle.split("\n");
        for (int i = 0; i < contents.length; i++) {
            SubtitleTextLine textLine = new SubtitleTextLine();
            textLine.addText(new SubtitlePlainText(contents[i]));
            subtitleline.addLine(textLine);
        }
        // A negative index appends; otherwise the cue is inserted at that position and later cues
        // shift down.
        if (index < 0) {
            subtitles.addCue(subtitleline);
        } else {
            subtitles.addCue(index, subtitleline);
        }

        clearInputs();

        // The whole list is refreshed because an insert can move every later row.
        subtitleAdapter.notifyDataSetChanged();
    }

    private void bindViews() {
        // Clearing first keeps a second inflation from stacking layouts in the shared container.
        controllerContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_subtitle, controllerContainer);
        controllerContainer.setVisibility(View.VISIBLE);
        // Views are looked up through the activity, so these ids must be unique across the whole
        // activity layout.
        fontBtn = activity.findViewById(R.id.fontBtn);
        backStartBtn = (ImageView) activity.findViewById(R.id.backStartBtn);
        backBtn = (ImageView) activity.findViewById(R.id.backBtn);
        playBtn = (ImageView) activity.findViewById(R.id.playBtn);
        forwardBtn = (ImageView) activity.findViewById(R.id.forwardBtn);
        forwardEndBtn = (ImageView) activity.findViewById(R.id.forwardEndBtn);
        setStartBtn = (TextView) activity.findViewById(R.id.setStartBtn);
        setEndBtn = (TextView) activity.findViewById(R.id.setEndBtn);
        cancelBtn = activity.findViewById(R.id.cancelBtn);
        okBtn = activity.findViewById(R.id.okBtn);
        colorBtn = activity.findViewById(R.id.colorBtn);
        addBtn = (TextView) activity.findViewById(R.id.addBtn);
        alignBtn = activity.findViewById(R.id.alignBtn);
        playProgress = (SeekBar) activity.findViewById(R.id.play_progress);
        startTimeTv = (TextView) activity.findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) activity.findViewById(R.id.endTimeTv);
        currentTimeTv = (TextView) activity.findViewById(R.id.currTimeTv2);
        totalTimeTv = (TextView) activity.findViewById(R.id.totalTimeTv2);
        primaryColorLabel = (TextView) activity.findViewById(R.id.primaryColorLabel);
        secondColorLabel = (TextView) activity.findViewById(R.id.secondColorLabel);
        // Applied now that the labels exist, so they show the starting colours.
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);

        startTimeTv.setOnClickListener(new StartTimeClickListener(this));
        endTimeTv.setOnClickListener(new EndTimeClickListener(this));
        subtitleEdit = (EditText) activity.findViewById(R.id.subtitleEdit);
        subtitleRecyclerView = (RecyclerView) activity.findViewById(R.id.subtitleRecyclerView);
        cancelBtn.setOnClickListener(new SubtitleCancelListener(this));
        okBtn.setOnClickListener(new SubtitleOkListener(this));
        addBtn.setOnClickListener(new AddSubtitleListener(this));
        backBtn.setOnClickListener(new BackClickListener(this));
        backStartBtn.setOnClickListener(new BackStartListener(this));
        playBtn.setOnClickListener(new PlayClickListener(this));
        forwardBtn.setOnClickListener(new ForwardClickListener(this));
        forwardEndBtn.setOnClickListener(new ForwardEndListener(this));
        setStartBtn.setOnClickListener(new SetStartListener(this));
        setEndBtn.setOnClickListener(new SetEndListener(this));
        subtitleEdit.addTextChangedListener(new SubtitleTextWatcher(this));
        activity.findViewById(R.id.fileBtn).setOnClickListener(new FileMenuListener(this));
    }

    final void setEndTimeNow() {
        // Playback is paused before reading the position, so the marked time is the frame left on
        // screen.
        videoView.pauseVideo();
        long current = videoView.getCurrentPosition();
        endTimeTv.setText(CommonUtils.formatTime((int) current));
        // The text is formatted for display while the tag keeps the raw millisecond value that
        // saveSubtitle and replaceSubtitle use.
        endTimeTv.setTag(current);
        updateAddButton();
    }


    final void setStartTimeNow() {
        videoView.pauseVideo();
        long current = videoView.getCurrentPosition();

        startTimeTv.setText(CommonUtils.formatTime((int) current));
        startTimeTv.setTag(current);
        updateAddButton();
    }

    final void setSecondaryColor(int color) {
        secondaryColor = color;
        secondColorLabel.setTextColor(secondaryColor);
    }

    /**
     * Keeps the field and its label colour in step; burnSubtitle reads the field.
     */
    final void setPrimaryColor(int color) {
        primaryColor = color;
        primaryColorLabel.setTextColor(primaryColor);
    }

    private List<AlignItem> buildAlignItems() {
        // Cleared first so repeated calls don't duplicate entries.
        alignItems.clear();
        // Entries run row by row through a 3x3 grid, top row first; the values follow the ASS
        // numpad alignment layout, 7-8-9 on top and 1-2-3 at the bottom.
        alignItems.add(new AlignItem(7, "上左"));
        alignItems.add(new AlignItem(8, "上中"));
        alignItems.add(new AlignItem(9, "上右"));
        alignItems.add(new AlignItem(4, "中左"));
        alignItems.add(new AlignItem(5, "居中"));
        alignItems.add(new AlignItem(6, "中右"));
        alignItems.add(new AlignItem(1, "下左"));
        // Bottom centre is the one entry created selected, matching the initial alignIndex of 7.
        alignItems.add(new AlignItem(2, "下中", true));
        alignItems.add(new AlignItem(3, "下右"));
        return alignItems;
    }

    private void initAlignPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.subtitle_alignment_popup, null, false);
        alignGridView = (GridView) view.findViewById(R.id.align_gridview);
        // buildAlignItems fills the field that alignIndex indexes, so the grid adapter and
        // burnSubtitle share the same entries.
        AlignAdapter adapter = new AlignAdapter(activity, buildAlignItems());
        alignGridView.setAdapter(adapter);
        alignGridView.setOnItemClickListener(new AlignSelectListener(this, adapter));
        int screenWidth = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 280);
        // Full screen width and 280 dp tall; the false argument makes the popup not focusable.
        alignPopup = new PopupWindow(view, screenWidth, height, false);
        alignPopup.setOutsideTouchable(true);
        alignPopup.setTouchable(true);
        alignPopup.setBackgroundDrawable(new ColorDrawable());
        alignPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void initColorPopup() {
        // Colours must be resolved before the adapter is built from the array.
        loadColorValues();
        View v = activity.getLayoutInflater().inflate(R.layout.item_popup, null, false);
        RecyclerView colorPicker = (RecyclerView) v.findViewById(R.id.itemPicker);
        ColorAdapter adapter = new ColorAdapter(activity, colors);
        adapter.setOnSelectListener(new SubtitleChoiceListener(this));
        colorPicker.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        colorPicker.setLayoutManager(layoutManager);
        colorPicker.setAdapter(adapter);
        int screenWidth = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 50);
        // A horizontal colour strip 50 dp tall across the full screen width.
        colorPopup = new PopupWindow(v, screenWidth, height, false);
        colorPopup.setOutsideTouchable(true);
        colorPopup.setTouchable(true);
        colorPopup.setBackgroundDrawable(new ColorDrawable());
        colorPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    final void showFileMenu(View anchor) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);
        popup.getMenuInflater().inflate(R.menu.subtitle_file_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new SubtitleMenuClickListener(this));
    }

    final void showColorMenu(View anchor) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_PopupOverlay);
        PopupMenu popup = new PopupMenu(contextThemeWrapper, anchor);
        popup.getMenuInflater().inflate(R.menu.subtitle_color_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new ShowPopupMenuListener(this));
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        super.onAttachTarget(target);
        // The output path depends on inputPath and is fixed once a target is attached.
        outputPath = buildOutputPath(inputPath);
    }

    final void updateAddButton() {
        // Checks the displayed texts, not the tags; clearInputs empties both together, so they
        // agree.
        boolean timeValid = (startTimeTv.getText() != null && startTimeTv.getText().length() > 0)
                && (endTimeTv.getText() != null && endTimeTv.getText().length() > 0);
        boolean textValid = subtitleEdit.getText() != null && subtitleEdit.getText().length() > 0;
        if (timeValid && textValid) {
            addBtn.setEnabled(true);
            addBtn.setTextColor(activity.getResources().getColor(R.color.folder_name_color));
        } else {
            addBtn.setEnabled(false);
            addBtn.setTextColor(activity.getResources().getColor(R.color.text_color));
        }
    }

    final void burnSubtitle() {
        FileItem inputFile = new FileItem(inputPath);
        // Writes the cues and the current style to an ASS file; alignIndex is turned into its ASS
        // alignment value here, e.g. index 7 gives 2.
        String subFile = AppUtils.saveAss(subtitles, "video_works", inputFile.getName(), primaryColor,
                secondaryColor, styleConfig.getFontSize(), styleConfig.isBold(),
                styleConfig.isItalic(), styleConfig.isUnderline(), alignItems.get(alignIndex).getAlignment());
        // A null path means the ASS file could not be written, so nothing is encoded.
        if (subFile == null) {
            Toast.makeText(activity, activity.getString(R.string.str_err_in_save_subtitle), Toast.LENGTH_LONG).show();
            return;
        }

        // The audio stream is copied unchanged only when the metadata reports "yes"; otherwise no
        // audio option is added.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        // ffmpeg's ass filter draws the written subtitle file onto every frame.
        String filter = String.format(Locale.getDefault(), "ass=%s", subFile);
        // The builder gets the duration in seconds as a float, e.g. 95400 ms gives 95.4.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((videoView.getDuration()) / 1000.f);
        builder.addInput(inputPath);
        builder.addOption("-vf", filter);
        builder.addOption("-preset", "ultrafast");
        builder.setFrameRate(activity.frameRate, activity.frameRateLimit);
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.addOption("-c:a", "copy");
        }
        FfmpegCommand command = builder.build(outputPath, title);
        Map<String, String> env = new ArrayMap<>();
        // FONTCONFIG_FILE points the subtitle renderer at the app's own fonts.conf so it can find
        // fonts.
        env.put("FONTCONFIG_FILE", FileUtils.getDirPath(activity, "fonts") + File.separator + "fonts.conf");
        new UploadTask(activity, new SubtitleDoneCallback(this)).run(env, command, outputPath, R.string.title_subtitle);
    }

    @Override
    public void autoStart() {
        // Starting automatically skips review and burns the current cues right away.
        burnSubtitle();
    }

    private void loadAssFile(String assFile) {
        try {
            ASSParser assParser = new com.github.dnbn.submerge.api.parser.ASSParser();
            ASSSub subtitle = assParser.parse(new File(assFile));
            // Only the first style is read; its settings apply to every cue.
            V4Style style = (V4Style) subtitle.getStyle().get(0);
            setPrimaryColor(bgrToArgb(style.getPrimaryColour()));
            setSecondaryColor(bgrToArgb(style.getOutlineColour()));
            int align = style.getAlignment();
            // The matching entry replaces the current selection; if no entry has the file's value,
            // alignIndex and the selection stay as they were.
            for (int i = 0; i < alignItems.size(); i++) {
                if (alignItems.get(i).getAlignment() == align) {
                    alignItems.get(alignIndex).setSelected(false);
                    alignIndex = i;
                    alignItems.get(i).setSelected(true);
                    break;
                }
            }
            styleConfig.setFontSize(style.getFontsize());
            styleConfig.setBold(style.isBold());
            styleConfig.setItalic(style.isItalic());
            styleConfig.setUnderline(style.isUnderline());
            // Events are appended to the existing cues, not replacing them.
            for (SubtitleLine line : subtitle.getEvents()) {
                List<String> lines = line.getTextLines();
                SubtitleCue subtitleline = new SubtitleCue();
                // Times convert from time of day to milliseconds: 0:00:01.50 is 1,500,000,000 ns,
                // and dividing by 1,000,000 gives 1500 ms.
                subtitleline.setStart(new SubtitleTimeCode(((ASSTime) line.getTime()).getStart().toNanoOfDay() / 1000000));
                subtitleline.setEnd(new SubtitleTimeCode(((ASSTime) line.getTime()).getEnd().toNanoOfDay() / 1000000));
                for (int i = 0; i < lines.size(); i++) {
                    SubtitleTextLine textLine = new SubtitleTextLine();
                    textLine.addText(new SubtitlePlainText(lines.get(i)));
                    subtitleline.addLine(textLine);
                }
                subtitles.addCue(subtitleline);
            }

            subtitleAdapter.notifyDataSetChanged();
        } catch (InvalidFileException e) {
            Toast.makeText(activity, activity.getString(R.string.str_ass_file_invalid), Toast.LENGTH_SHORT).show();
        }
    }

    /** submerge gives colours as AABBGGRR ints; the views take opaque ARGB. */
    static int bgrToArgb(int bgr) {
        // Example: 0x00FF8000 has blue FF, green 80 and red 00, giving Color.rgb(0x00, 0x80,
        // 0xFF), which is 0xFF0080FF; the top byte is dropped and alpha is always FF.
        return Color.rgb(bgr & 0xff, (bgr >> 8) & 0xff, (bgr >> 16) & 0xff);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // Only the first path from the picker result is loaded.
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
            String subFile = paths.get(0);
            loadAssFile(subFile);
        }
    }


    final void replaceSubtitle(int pos) {
        // The replacement runs only when editIndex is a valid cue position; the reset below runs
        // in every case.
        if (editIndex >= 0 && editIndex < subtitles.getCues().size()) {
            String subtitle = subtitleEdit.getText().toString();
            // Built like saveSubtitle's cue but without its end-time and empty-text checks.
            SubtitleCue subtitleline = new SubtitleCue();
            subtitleline.setStart(new SubtitleTimeCode((long) startTimeTv.getTag()));
            subtitleline.setEnd(new SubtitleTimeCode((long) endTimeTv.getTag()));
            String[] contents = subtitle.split("\n");
            for (int i = 0; i < contents.length; i++) {
                SubtitleTextLine textLine = new SubtitleTextLine();
                textLine.addText(new SubtitlePlainText(contents[i]));
                subtitleline.addLine(textLine);
            }
            // The cue at pos is overwritten in place, so the list keeps its size.
            subtitles.getCues().set(pos, subtitleline);

            subtitleAdapter.clearEditing();
            subtitleAdapter.notifyItemChanged(editIndex);
        }
        // Returns the editor to add mode: no edit target, empty inputs, and the add label
        // restored.
        editing = false;
        editIndex = -1;
        clearInputs();
        addBtn.setText(R.string.str_add_subtitle);
    }

    final void seekBy(int step) {
        // The target is clamped to the video, e.g. position 200 with a step of -500 gives -300 and
        // seeks to 0.
        int newPosition = videoView.getCurrentPosition() + step;
        if (newPosition < 0) {
            newPosition = 0;
        }

        if (newPosition > videoView.getDuration()) {
            newPosition = videoView.getDuration();
        }

        videoView.seekTo(newPosition);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Duration is reliable once the media is prepared, so the keyframe scan starts here.
        totalTimeTv.setText(CommonUtils.formatTime(videoView.getDuration()));
        initKeyframes();
    }
}
