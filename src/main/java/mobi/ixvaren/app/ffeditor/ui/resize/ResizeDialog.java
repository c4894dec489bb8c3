/*
 * A three-page dialog for shrinking a video or GIF: page 0 trims the time range, page 1 scales the
 * frame, page 2 is the final step. The listener classes write cutRatio, cutStart, cutEnd and
 * scaleRatio straight into this dialog's package-private fields and call updateTitle, which keeps
 * a live size estimate in the header. startResize turns those fields into an ffmpeg command with
 * trim, frame size and bitrate options, and hands it to an UploadTask whose completion listener
 * saves the output.
 */
package mobi.ixvaren.app.ffeditor.ui.resize;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.adapters.ViewPagerAdapter;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.ffeditor.views.NoScrollViewPager;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.CommonUtils;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

public class ResizeDialog extends Dialog {
    private String filePath;
    MediaFileInfo mediaInfo;
    private TextView titleView;
    NoScrollViewPager viewPager;
    private TextView preButton;
    private TextView nextButton;
    private View spanView;
    /**
     * Kept fraction of the clip, from 0 to 1, written by CutBarListener; 1 means no trim.
     */
    float cutRatio = 1.0f;
    /**
     * Linear frame scale from 0.1 to 1, written by ScaleBarListener; pixel count and size
     * estimates scale by its square.
     */
    float scaleRatio = 1.0f;
    /**
     * Trim bounds in milliseconds; cutEnd starts at the full duration and both are only changed by
     * the trim bar.
     */
    int cutStart = 0;
    int cutEnd = 0;
    /**
     * Byte size of the source file, or of the GIF file in GIF mode; it stays 0 when the file does
     * not exist, which makes every estimate 0.
     */
    int fileSize;
    boolean gifMode;
    boolean postResult;

    /**
     * Chains to the three-argument constructor with postResult true, then replaces fileSize with
     * the GIF file's length when that file exists, so estimates and bitrate are based on the GIF
     * while media info still comes from filePath.
     */
    public ResizeDialog(Context context, String filePath, String gifPath) {
        this(context, filePath, true);
        this.gifMode = true;
        File gifFile = new File(gifPath);
        if (gifFile.exists()) {
            fileSize = (int)gifFile.length();
        }
    }

    public ResizeDialog(Context context, String filePath) {
        this(context, filePath, true);
    }

    /**
     * cutEnd starts at the full duration so an untouched trim bar means the whole clip.
     */
    public ResizeDialog(Context context, String filePath, boolean postResult) {
        super(context, R.style.selfDefDialog);
        mediaInfo = new MediaFileInfo(filePath);
        this.filePath = filePath;
        this.postResult = postResult;
        cutEnd = mediaInfo.getDuration();
        File mediaFile = new File(filePath);
        if (mediaFile.exists()) {
            fileSize = (int)mediaFile.length();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.popupAnimation);
        setContentView(R.layout.resize_dialog_layout);
        titleView = findViewById(R.id.sizeTitle);
        viewPager = findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setAllowScroll(false);
        // titleView must be assigned before this call and before createPagerAdapter, because both
        // updateTitle and the scale bar's listener write to it.
        updateTitle(fileSize);
        preButton = findViewById(R.id.preBtn);
        nextButton = findViewById(R.id.nextBtn);
        spanView = findViewById(R.id.span);
        preButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        // Buttons and spacer have to be looked up first, since updateButtons changes their
        // visibility.
        updateButtons();

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Shows the Back button and spacer only on page 1, and picks the estimate for that page. For
     * example, with scaleRatio 0.5 page 1 shows a quarter of the trimmed size. Page 2 is not
     * handled, so it keeps the previous page's state.
     */
    final void updateButtons() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                preButton.setVisibility(View.GONE);
                spanView.setVisibility(View.GONE);
                updateTitle((int)(fileSize * cutRatio));
                break;
            case 1:
                preButton.setVisibility(View.VISIBLE);
                spanView.setVisibility(View.VISIBLE);
                updateTitle((int)(fileSize * cutRatio * scaleRatio * scaleRatio));
                break;
        }
    }

    /**
     * Builds the three pages in pager order: trim, scale, then the completion page.
     */
    private PagerAdapter createPagerAdapter() {
        List<View> layoutList = new ArrayList<>();
        View cutView = LayoutInflater.from(getContext()).inflate(R.layout.resize_cuttime_view_layout, null);
        DoubleSeekBar cutBar = cutView.findViewById(R.id.cutBar);
        TextView cutTitle = cutView.findViewById(R.id.tv_title);
        cutTitle.setText(String.format(getContext().getString(R.string.str_resize_time_title), CommonUtils.formatTime(mediaInfo.getDuration())));
        layoutList.add(cutView);

        cutBar.setOnSeekBarChangeListener(new CutBarListener(this, cutTitle));
        cutBar.setOnCustLabelListener(new CutLabelListener(this));

        View scaleView = LayoutInflater.from(getContext()).inflate(R.layout.resize_scale_view_layout, null);
        SeekBar scaleBar = scaleView.findViewById(R.id.scaleBar);
        TextView scaleTitle = scaleView.findViewById(R.id.tv_title);
        layoutList.add(scaleView);
        scaleBar.setMax(100);
        scaleBar.setOnSeekBarChangeListener(new ScaleBarListener(this, scaleBar, scaleTitle));
        // The listener is attached before this call, so if the progress changes here it runs once
        // and fills in scaleRatio and the labels.
        scaleBar.setProgress(100);
        String wh = (int)(mediaInfo.getWidth() * scaleRatio) + "x" + (int)(mediaInfo.getHeight() * scaleRatio);
        String scaleText = String.format(getContext().getString(R.string.str_resize_scale), wh);
        scaleTitle.setText(scaleText);

        View compView = LayoutInflater.from(getContext()).inflate(R.layout.resize_complete_view_layout, null);
        layoutList.add(compView);

        return new ViewPagerAdapter(layoutList);
    }

    final void startResize() {
        // target video bitrate in kbit/s derived from the expected output size
        float bitRate = fileSize * cutRatio;
        bitRate = bitRate * scaleRatio * scaleRatio;
        // Example: fileSize 6000000 bytes, cutRatio 0.5 and scaleRatio 0.5 give 750000 bytes over
        // 30 s, so 6000000 / 1024 / 30 gives br 195. With fileSize 0 br is 0 and no bitrate option
        // is added.
        int br = (int)(bitRate * 8 / 1024 / (mediaInfo.getDuration() * cutRatio / 1000));
        Log.w("aaa", "" + br);
        FfmpegCommand.FfmpegCommandBuilder cmdBuilder = new FfmpegCommand.FfmpegCommandBuilder(mediaInfo.getDuration() / 1000.f);
        cmdBuilder.addInput(filePath);
        // Trim options are added only when part of the clip was cut; start and duration are passed
        // in seconds.
        if (cutRatio < 1.0f) {
            cmdBuilder.setStartTime(cutStart / 1000.f);
            cmdBuilder.setDuration(mediaInfo.getDuration() * cutRatio / 1000);
        }
        if (scaleRatio < 1.0f) {
            // dimensions are rounded up to even values
            int rh = (int)(mediaInfo.getHeight() * scaleRatio);
            // Example: height 1080 at scale 0.37 gives 399, which is raised to 400.
            if (rh % 2 == 1) {
                rh++;
            }
            int rw = (int)(mediaInfo.getWidth() * scaleRatio);
            if (rw % 2 == 1) {
                rw++;
            }
            // Written as widthxheight for -s.
            String scale = String.format(Locale.getDefault(), "%dx%d", rw, rh);
            cmdBuilder.addOption("-s", scale);
        }
        if (br > 0) {
            cmdBuilder.addOption("-b:v", br + "k");
        }
        String ext = null;
        // Only GIF mode asks for a specific extension; otherwise null goes to buildTempPath.
        if (gifMode) {
            ext = "gif";
        }
        // This is the ffeditor AppUtils, written out in full because the imported AppUtils is the
        // lib one that updateTitle uses. The current time in the name keeps each run's temp file
        // distinct.
        String output = mobi.ixvaren.app.ffeditor.utils.AppUtils.buildTempPath(getContext(), filePath, "resize_"
                + System.currentTimeMillis(),ext);
        FfmpegCommand command = cmdBuilder.build(output,
                getContext().getString(gifMode ? R.string.str_gif_resize : R.string.str_video_resize));

        // The completion listener gets the same output path, so it saves the file this command
        // writes.
        UploadTask task = new UploadTask(getContext(), new ResizeCompleteListener(this, output));
        task.run(command, output, gifMode ? R.string.str_gif_resize : R.string.str_video_resize);
    }

    final void updateTitle(int size) {
        String scaledSize = AppUtils.formatSize(size);
        titleView.setText(String.format(getContext().getString(R.string.str_resize_title), scaledSize));
    }
}
