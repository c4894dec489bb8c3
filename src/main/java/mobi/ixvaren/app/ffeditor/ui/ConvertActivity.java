/*
 * Builds a slideshow video from images the user picks. Picked JPEG or PNG files pass through
 * AppUtils.copyToWorkDir and are added to imageItems. That list is shared with the VideoAdapter
 * strip and with ClipItemTouchCallback, and the ImageSwitcher shows one item at a time. The
 * adapter's selected position decides which item rotate, flip, swipe and caption edits act on, and
 * rotate and flip write their result over that item's file. On OK, any per-image captions are
 * turned into a subtitle through AppUtils.saveAss, timed by frameDuration, and then convertImages
 * starts an ImageConvertTask. encodeVideo builds an ffmpeg image2 command from frameDuration and
 * the image count, and runs it through an UploadTask that writes to the timestamped outputPath.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.florent37.viewtooltip.ViewTooltip;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ClipItemTouchCallback;
import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ImageItem;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.FileCache;
import mobi.ixvaren.app.lib.FileUtils;
import mobi.ixvaren.app.lib.ImageUtils;
import mobi.ixvaren.app.lib.file.FileItem;

import subtitle.parser.text.model.cue.SubtitleCue;
import subtitle.parser.text.model.file.SubtitleFile;
import subtitle.parser.text.model.util.SubtitlePlainText;
import subtitle.parser.text.model.util.SubtitleTextLine;
import subtitle.parser.text.model.util.SubtitleTimeCode;

public class ConvertActivity extends BaseActivity implements ViewSwitcher.ViewFactory {
    /**
     * Makes each child view the ImageSwitcher flips between, once setFactory in onCreate asks for
     * them: a black, fit-centre ImageView that fills its parent, so any space around a smaller or
     * differently shaped image stays black.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return imageView;
    }

    /**
     * currImage through subtitleOkBtn are assigned by ConvertActivity_ViewBinding during
     * ButterKnife.bind, so they are null until onCreate has bound them.
     */
    ImageSwitcher currImage;

    RecyclerView imgList;

    View actionBar;

    View addBtn;

    View editBtn;

    View rightBtn;

    View leftBtn;

    View imgActBar;

    View img_second_bar;

    EditText subtitleEdit;

    ImageView subtitleOkBtn;

    /**
     * Unlike the bound fields, orientIcon and timeIcon are set by findViewById in onCreate.
     * chooseDefaultOrientation swaps orientIcon's picture.
     */
    ImageView orientIcon;

    private ImageView timeIcon;

    PopupWindow orientPopup;

    private PopupWindow timePopup;

    /**
     * The same list instance is handed to VideoAdapter and ClipItemTouchCallback, so any change
     * made to it here has to be followed by an adapter notify call.
     */
    List<ImageItem> imageItems = new ArrayList<>();
    VideoAdapter adapter;
    SweetAlertDialog progressDialog;
    /**
     * 1 (landscape) when more images are wider than tall, else 0 (portrait); -1 until images are added.
     */
    int orientation = -1;
    /**
     * Set once in onCreate as the video destination; renderSubtitleFile also receives it, but uses
     * only its base name.
     */
    String outputPath;
    /**
     * Holds the result of renderSubtitleFile, which is null when no image has a caption.
     */
    String subtitleText;
    /**
     * Seconds each image stays on screen. It sets the video length, the ffmpeg -r input rate and
     * the start and length of every subtitle cue.
     */
    float frameDuration = 1.0f;
    boolean subtitleChanged = false;
    /**
     * The user's answer to the auto/manual caption question, returned as "assauto".
     */
    boolean subtitleAuto = false;

    /**
     * Minimum horizontal travel, in pixels, for SwipeListener to act on a fling. With
     * swipeVelocityThreshold at 0, any fling with nonzero horizontal speed passes the speed test.
     */
    private int swipeThreshold = 20;

    private int swipeVelocityThreshold = 0;
    GestureDetector gestureDetector;

    /**
     * Builds the orientation chooser: a screen-wide, 80 dp tall, non-focusable popup whose two
     * buttons go to the landscape and portrait listeners.
     */
    private void initOrientPopup() {
        View v = getLayoutInflater().inflate(R.layout.screen_orient_popup, null, false);
        int w = DimenUtils.getScreenWidth(this);
        int h = DimenUtils.dpToPx(getResources(), 80);
        View landscopeBtn = v.findViewById(R.id.landscopeBtn);
        landscopeBtn.setOnClickListener(new ConvertLandscapeClickListener(this));
        View portraitBtn = v.findViewById(R.id.portraitBtn);
        portraitBtn.setOnClickListener(new ConvertPortraitClickListener(this));
        orientPopup = new PopupWindow(v, w, h, false);
        orientPopup.setOutsideTouchable(true);
        orientPopup.setTouchable(true);

        // A background drawable is set so that touches outside the popup can dismiss it, which
        // PopupWindow needs on older Android versions.
        orientPopup.setBackgroundDrawable(new ColorDrawable());
        orientPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    final void convertImages() {
        new ImageConvertTask(this).execute();
    }

    /**
     * Counts images with size[0] >= size[1] against the others; more wide ones pick 1 (landscape), a tie,
     * or no images, picks 0 (portrait).
     */
    private void chooseDefaultOrientation() {
        int wideCount = 0;
        int tallCount = 0;
        for (ImageItem item : imageItems) {
            // Reads each file's dimensions from disk, so the cost grows with the list; this runs
            // after every add and every rotation.
            int[] size = ImageUtils.getImageSize(item.getPath());
            if (size[0] >= size[1]) {
                wideCount++;
            } else {
                tallCount++;
            }
        }
        orientation = wideCount > tallCount ? 1 : 0;
        orientIcon.setImageResource(orientation == 1 ? R.mipmap.ic_landscape_48px : R.mipmap.ic_portrait_48px);
    }

    void add() {
        // Opens the media picker restricted to JPEG and PNG. The result comes back in
        // onActivityResult under requestCode 2, the same value passed here.
        AppUtils.pickMediaOfTypes(this, 2, false, 1, 10,
                new String[] { "image/jpeg", "image/png" });
    }

    void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked images go in at the current position, or one after it when adapter.getSpanCount() is 2.
        if (requestCode == 2 && data != null) {
            // The picked paths arrive in the "picker_result" extra.
            ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
            if (photos.size() > 0) {
                int index = adapter.getSelectedPosition();
                int spanCount = adapter.getSpanCount();
                if (spanCount == 2) {
                    index++;
                }
                // The new list items are built from the copies, while the media store calls below
                // use the originally picked paths.
                imageItems.addAll(index, AppUtils.toImageItems(AppUtils
                        .copyToWorkDir(photos), false));
                adapter.notifyDataSetChanged();
                // After a batch is added, the standalone add button is hidden, the action bar,
                // image bar and strip become visible, and the selection jumps back to the first
                // image.
                findViewById(R.id.addBtn).setVisibility(View.GONE);
                actionBar.setVisibility(View.VISIBLE);
                adapter.selectItem(0);
                imgActBar.setVisibility(View.VISIBLE);
                imgList.setVisibility(View.VISIBLE);
                for (String p : photos) {
                    AppUtils.addToMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, p);
                }
                // The orientation is recomputed over the whole list, not only over the new images.
                chooseDefaultOrientation();
                // tooltipShown is static, so the hint shows at most once per app process rather
                // than once per activity.
                if (!tooltipShown) {
                    ViewTooltip tooltip = ViewTooltip.on(this, imgList);
                    tooltip.align(ViewTooltip.ALIGN.START);
                    tooltip.autoHide(true, 5000L);
                    tooltip.color(getResources().getColor(R.color.theme_blue));
                    tooltip.position(ViewTooltip.Position.TOP);
                    tooltip.text(getString(R.string.str_drapdrop_tip));
                    tooltip.textColor(Color.WHITE);
                    tooltip.corner(15);
                    tooltip.arrowWidth(30);
                    tooltip.arrowHeight(30);
                    tooltip.distanceWithView(0);
                    tooltip.textSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    tooltip.show();
                    tooltipShown = true;
                }
            }
        }
    }

    private static boolean tooltipShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        // Binding has to come before currImage.setFactory and the RecyclerView setup, because
        // those fields are null until bind assigns them.
        ButterKnife.bind(this);
        currImage.setFactory(this);
        // The output name is the "sessions" directory plus a 14-digit yyyyMMddHHmmss timestamp and
        // ".mp4". Each activity start therefore gets a fresh file, unless two starts fall in the
        // same second.
        outputPath = FileUtils.getDirPath(this, "sessions") + File.separator
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".mp4";
        adapter = new VideoAdapter(this, imageItems, 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgList.setLayoutManager(layoutManager);
        imgList.setAdapter(adapter);
        adapter.setSelectedListener(new VideoItemClickListener(this));
        adapter.setDeleteListener(new VideoDeleteListener(this));
        adapter.setOnItemClickListener(new ConvertPageChangeListener(this));
        adapter.setInsertListener(new ImageInsertListener(this));
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        orientIcon = findViewById(R.id.orientBtnImg);
        timeIcon = findViewById(R.id.timeBtnImg);
        initOrientPopup();
        initTimePopup();
        bindSubtitleListeners();
        gestureDetector = new GestureDetector(new SwipeListener());
        currImage.setOnTouchListener(new ImageTouchListener(this));
        // The touch helper works on the same imageItems list the adapter displays.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ClipItemTouchCallback(adapter, imageItems));
        touchHelper.attachToRecyclerView(imgList);
    }

    @Override
    protected void onDestroy() {
        // Evicts each image path from FileCache. Any Throwable in the loop is swallowed, so
        // teardown carries on.
        super.onDestroy();
        try {
            for (ImageItem item : imageItems) {
                FileCache.getInstance().remove(item.getPath());
            }
        } catch (Throwable t) {

        }
    }

    void onEdit() {
        img_second_bar.setVisibility(View.VISIBLE);
        subtitleEdit.requestFocus();
    }

    void onLeft() {
        rotateImage(-90);
    }

    /**
     * Captions decide the path. With none, conversion starts at once; otherwise a non-cancellable
     * dialog asks whether captions are placed automatically or manually, and each choice's
     * listener is given the dialog as well as the activity.
     */
    void onOk() {
        subtitleText = renderSubtitleFile(outputPath);
        if (TextUtils.isEmpty(subtitleText)) {
            convertImages();
        } else {
            SweetAlertDialog choiceDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            choiceDialog.setCancelable(false);
            choiceDialog.setTitleText(getString(R.string.str_found_sub));
            choiceDialog.setContentText(getString(R.string.str_q_set_ass_auto));
            choiceDialog.setConfirmText(getString(R.string.str_auto));
            choiceDialog.setConfirmClickListener(new AutoSubtitleListener(this, choiceDialog));
            choiceDialog.setCancelText(getString(R.string.str_manual));
            choiceDialog.setCancelClickListener(new ManualSubtitleListener(this, choiceDialog));
            choiceDialog.show();
        }
    }

    public void onOrient() {
        // Shown at the window bottom, lifted by actionArea's measured height so it sits above that
        // area. That height is 0 until actionArea has been laid out.
        orientPopup.showAtLocation((View) findViewById(R.id.actionArea), Gravity.BOTTOM, 0,
                findViewById(R.id.actionArea).getMeasuredHeight());
    }

    void onRight() {
        rotateImage(90);
    }

    void onSubtitleOk() {
        img_second_bar.requestFocus();
        subtitleOkBtn.setVisibility(View.GONE);
    }

    public void onTime() {
        timePopup.showAtLocation((View) findViewById(R.id.actionArea), Gravity.BOTTOM, 0,
                findViewById(R.id.actionArea).getMeasuredHeight());
    }

    void onFlip() {
        // Animations are cleared so the flipped picture replaces the old one without a transition.
        currImage.setInAnimation(null);
        currImage.setOutAnimation(null);
        ImageItem item = imageItems.get(adapter.getSelectedPosition());
        Bitmap bm = ImageUtils.flip(ImageUtils.decodeSampled(item.getPath(), currImage.getWidth(),
                currImage.getHeight()));
        currImage.setImageDrawable(new BitmapDrawable(bm));
        // The cache entry for this path is dropped before the file is overwritten and the row
        // refreshed, so the refresh does not reuse the old entry. Unlike rotation, no orientation
        // recompute follows, because mirroring keeps the width and height.
        FileCache.getInstance().remove(item.getPath());
        FileItem thumbItem = new FileItem(item.getPath());
        ImageUtils.saveBitmap(bm, thumbItem.getParent(), thumbItem
                .getName());
        adapter.notifyItemChanged(adapter.getSelectedPosition());
    }

    /**
     * Image i gets a cue starting at 1000 * frameDuration * i ms and lasting 1000 * frameDuration
     * ms. For example, at 1.5 s per image, the third image (i = 2) runs from 3000 to 4500 ms.
     * Images without text get no cue but still keep their time slot, and each "\n" in a caption
     * starts a new subtitle line.
     */
    private String renderSubtitleFile(String path) {
        FileItem item = new FileItem(path);
        SubtitleFile subtitleFile = new SubtitleFile();
        boolean hasSub = false;
        for (int i = 0; i < imageItems.size(); i++) {
            final ImageItem imageItem = imageItems.get(i);
            if (!TextUtils.isEmpty(imageItem.getText())) {
                hasSub = true;

                SubtitleCue cue = new SubtitleCue();
                long startTime = (long) (1000 * frameDuration * i);
                SubtitleTimeCode startCode = new SubtitleTimeCode(startTime);
                cue.setStart(startCode);
                SubtitleTimeCode endCode = new SubtitleTimeCode((long) (1000 * frameDuration) + startTime);
                cue.setEnd(endCode);

                String[] texts = imageItem.getText().split("\n");
                for (int k = 0; k < texts.length; k++) {
                    SubtitleTextLine text = new SubtitleTextLine();
                    text.addText(new SubtitlePlainText(texts[k]));
                    cue.addLine(text);
                }
                subtitleFile.addCue(cue);
            }
        }
        // Only when at least one caption exists is the file written, through saveAss under "tmp"
        // with the base name of path, fixed colours and size 18; otherwise null tells onOk to skip
        // the caption question.
        if (hasSub) {
            return AppUtils.saveAss(subtitleFile, "tmp", item
                    .getBaseName(), getResources().getColor(R.color.royalblue),
                    this.getResources().getColor(R.color.white), 18, false, false, false, 2);
        } else {
            return null;
        }
    }

    /**
     * Negative degrees play the anti-clockwise out-animation and positive ones the clockwise one.
     * The rotated bitmap overwrites the selected file, and the orientation is recomputed because a
     * quarter turn swaps width and height.
     */
    private void rotateImage(int degree) {
        currImage.setInAnimation(null);
        if (degree < 0) {
            currImage.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                    R.anim.rotate_anti_clock));
        } else {
            currImage.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                    R.anim.rotate_clock));
        }
        ImageItem item = imageItems.get(adapter.getSelectedPosition());
        // The bitmap is decoded sampled to currImage's current width and height before rotating.
        Bitmap bm = ImageUtils.rotate(degree, ImageUtils.decodeSampled(item.getPath(), currImage
                .getWidth(), currImage.getHeight()));
        currImage.setImageDrawable(new BitmapDrawable(bm));
        FileCache.getInstance().remove(item.getPath());
        FileItem thumbItem = new FileItem(item.getPath());
        ImageUtils.saveBitmap(bm, thumbItem.getParent(), thumbItem.getName());
        adapter.notifyItemChanged(adapter.getSelectedPosition());
        chooseDefaultOrientation();
    }

    private void bindSubtitleListeners() {
        subtitleEdit.addTextChangedListener(new SubtitleTextWatcher(this));
        subtitleEdit.setOnFocusChangeListener(new SubtitleFocusListener(this));
    }

    /**
     * Builds the display-time popup with the same size and dismiss behaviour as the orientation
     * popup, holding a seek bar from 0 to 100.
     */
    private void initTimePopup() {
        View v = getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        TextView title = v.findViewById(R.id.titleTv);
        title.setText(R.string.display_time);
        int w = DimenUtils.getScreenWidth(this);
        int h = DimenUtils.dpToPx(getResources(), 80);

        final TextView valueText = v.findViewById(R.id.valueTv);
        SeekBar bar = v.findViewById(R.id.seekbar);
        bar.setMax(100);
        // Starts at 10 of 100, labelled 1.0 s to match frameDuration's default.
        // TimeSeekBarListener receives valueText so it can relabel on change.
        bar.setProgress(100 / 10);
        valueText.setText(getString(R.string.str_seconds_value, 1.0f));
        bar.setOnSeekBarChangeListener(new TimeSeekBarListener(this, valueText));

        timePopup = new PopupWindow(v, w, h, false);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);

        timePopup.setBackgroundDrawable(new ColorDrawable());
        timePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    void encodeVideo(String outFilePath) {
        // One slot per image, e.g. 5 images at 2 s gives 10 s; the "-t" value below must stay
        // equal to it.
        float videoLen = frameDuration * imageItems.size();
        FfmpegCommand.FfmpegCommandBuilder commandBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoLen);
        commandBuilder.addOption("-f", "image2");
        // The input rate is one frame per image slot: 2 s per image gives -r "0.5", and 0.5 s
        // gives "2.0".
        float fps = 1.0f / frameDuration;
        commandBuilder.addOption("-r", fps + "");
        commandBuilder.addOption("-loop", "1");
        // outFilePath is the ffmpeg input, while the output file is outputPath, passed to build
        // below.
        commandBuilder.addInput(outFilePath);
        commandBuilder.addOption("-vcodec", "libx264");
        commandBuilder.addOption("-t", imageItems.size() * frameDuration + "");
        commandBuilder.addOption("-vf", "framerate=fps=25:interp_start=15:interp_end=90:scene=100");
        // If another ffmpeg command is already running, run only shows a toast; otherwise
        // EncodeDoneListener is called when the command finishes.
        UploadTask task = new UploadTask(this, new EncodeDoneListener(this));
        task.run(
                commandBuilder.build(outputPath, getResources().getString(R.string.str_image)),
                outputPath,
                R.string.str_image
        );
    }

    /**
     * Moves the selection by one image on a horizontal fling. A finger moving left by more than
     * swipeThreshold goes to the next image, and moving right goes to the previous one; for
     * example, 300 to 250 px is 50 > 20, so the next image is shown. Flings past either end of the
     * list are ignored, and the method returns false in every case.
     */
    class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            int pos = adapter.getSelectedPosition();
            if (e1.getX() - e2.getX() > swipeThreshold && Math.abs(velocityX) > swipeVelocityThreshold) {
                if (pos < imageItems.size() - 1) {
                    currImage.setInAnimation(AnimationUtils.loadAnimation(getApplication(),
                            R.anim.in_from_right));
                    currImage.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                            R.anim.out_from_left));
                    // The animations are set first, as selectItem switches the image.
                    adapter.selectItem(pos + 1);
                    // Both the old and new positions are notified so both rows redraw.
                    adapter.notifyItemChanged(pos);
                    adapter.notifyItemChanged(pos + 1);
                }
            } else if (e2.getX() - e1.getX() > swipeThreshold && Math.abs(velocityX) > swipeVelocityThreshold) {
                if (pos > 0) {
                    currImage.setInAnimation(AnimationUtils.loadAnimation(getApplication(),
                            R.anim.in_from_left));
                    currImage.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                            R.anim.out_from_right));
                    adapter.selectItem(pos - 1);
                    adapter.notifyItemChanged(pos);
                    adapter.notifyItemChanged(pos - 1);
                }
            }
            return result;
        }
    }
}
