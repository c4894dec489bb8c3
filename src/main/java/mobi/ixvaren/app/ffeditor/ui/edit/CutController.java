/*
 * Builds the trim screen in the given container and loads the video. Once playback is prepared, it
 * sizes the thumbnail timeline and range bar from the duration and checks the keyframe spacing.
 * TimelineScrollListener and RangeChangeListener act on offsetMs and the kept range, which
 * exportClip turns into an ffmpeg stream-copy command run by UploadTask. ExportDoneListener gets
 * the result. outputPath is set only in onAttachTarget, so that has to run before exportClip.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Trim by time: a range bar over a thumbnail timeline picks the part to keep. The bar covers at
 * most MAX_RANGE_MS; a longer video scrolls under it (offsetMs). The part is cut with stream copy,
 * so a long GOP is offered a re-encode first.
 */
public class CutController extends BaseEditor {
    static final String TAG = "CutController";
    /**
     * Longest span the bar can show; for example, a 150 s video gets a 60 s bar and scrolls under
     * it.
     */
    private static final long MAX_RANGE_MS = 60000;
    /**
     * Each thumbnail covers a tenth of the bar's span; for example, 6 s each for a 60 s bar.
     */
    private static final int THUMBS_PER_BAR = 10;

    private final ViewGroup container;
    private RecyclerView timeline;
    private ViewGroup rangeBarLayout;
    RangeSeekBar rangeBar;
    TextView startLabel, endLabel, clipTimeLabel;
    /** the kept range in video time (ms) */
    long leftProgress, rightProgress;
    /** video time at the left edge of the range bar */
    long offsetMs;
    boolean isScrolling, scrollMoved;
    /**
     * lastScrollX is what computeScrollX returns when no item is laid out. scrollThreshold is the
     * system touch slop in pixels.
     */
    int lastScrollX, scrollThreshold;
    /**
     * Video time per pixel of the bar, set in setupTimeline; for example, 60000 ms over 1000 px
     * gives 60 ms per pixel.
     */
    float msPerPixel;
    /**
     * Export target; set only in onAttachTarget.
     */
    String outputPath;

    /**
     * The controls are set up before loadVideo, so the views exist by the time onPrepared fills
     * the timeline.
     */
    public CutController(VideoActivity activity, ViewGroup container, CustVideoView videoView, String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.title_cuttime);
        initControls();
        loadVideo(path);
        showController();
    }

    private void initControls() {
        // Clears whatever the container held before the trim layout is inflated into it.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_cuttime, container);
        container.setVisibility(View.VISIBLE);
        // The buttons are looked up on the whole activity, not only the container.
        activity.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(this));
        activity.findViewById(R.id.okBtn).setOnClickListener(v -> exportClip());
        timeline = activity.findViewById(R.id.timeline);
        rangeBarLayout = activity.findViewById(R.id.rangeBarLayout);
        startLabel = activity.findViewById(R.id.cutStartTv);
        endLabel = activity.findViewById(R.id.cutEndTv);
        clipTimeLabel = activity.findViewById(R.id.cutClipTv);
        final int edge = DimenUtils.dpToPx(activity.getResources(), 35);
        timeline.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // 35 dp before the first and after the last thumbnail: the timeline starts under the bar
        timeline.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Only the first item gets the left inset and only the last gets the right one, so
                // a single item gets both.
                outRect.left = pos == 0 ? edge : 0;
                outRect.right = pos == parent.getAdapter().getItemCount() - 1 ? edge : 0;
            }
        });
        timeline.addOnScrollListener(new TimelineScrollListener(this));
        // The system's minimum movement, in pixels, before a touch counts as a drag.
        scrollThreshold = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Runs from onPrepared, once the duration is known. Everything is sized from rangeMs =
     * min(duration, MAX_RANGE_MS). The bar spans the screen width minus two 35 dp edges, and the
     * timeline holds enough thumbnails for the whole video at THUMBS_PER_BAR per bar width.
     */
    private void setupTimeline() {
        int duration = videoView.getDuration();
        long rangeMs = Math.min(duration, MAX_RANGE_MS);
        int edge = DimenUtils.dpToPx(activity.getResources(), 35);
        int barWidth = DimenUtils.getScreenWidth(activity) - 2 * edge;
        msPerPixel = rangeMs / (float) barWidth;
        // Example: 150000 ms with a 60000 ms range gives ceil(150000*10/60000) = 25 thumbnails; a
        // 45000 ms video gives exactly 10.
        int count = (int) Math.ceil(duration * (double) THUMBS_PER_BAR / rangeMs);
        // Each thumbnail is a tenth of the bar width wide and a tenth of rangeMs apart, so ten of
        // them fill the bar.
        timeline.setAdapter(new ThumbAdapter(inputPath, count, barWidth / THUMBS_PER_BAR, rangeMs / THUMBS_PER_BAR));
        rangeBar = new RangeSeekBar(activity, 0, rangeMs, Math.min(1000, rangeMs));
        rangeBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
        // The old bar is removed first, so a repeated setup leaves only one bar.
        rangeBarLayout.removeAllViews();
        rangeBarLayout.addView(rangeBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back to the start: the bar shows video time 0..rangeMs, and the timeline rests at its
        // leading 35 dp inset, recorded as -edge.
        offsetMs = 0;
        lastScrollX = -edge;
        leftProgress = 0;
        rightProgress = rangeMs;
        startLabel.setText(activity.getText(R.string.str_start) + AppUtils.formatTime(0));
        // The labels get whole seconds, because the division drops the remainder; for example,
        // 59500 ms passes 59.
        endLabel.setText(activity.getText(R.string.str_end) + AppUtils.formatTime((int) (rangeMs / 1000)));
        clipTimeLabel.setText(activity.getText(R.string.str_clip_time) + AppUtils.formatTime((int) (rangeMs / 1000)));
    }

    final void pauseVideo() {
        videoView.pauseVideo();
    }

    /**
     * Scroll of the timeline in px; -35 dp at its start.
     */
    final int computeScrollX() {
        LinearLayoutManager lm = (LinearLayoutManager) timeline.getLayoutManager();
        int position = lm.findFirstVisibleItemPosition();
        View first = lm.findViewByPosition(position);
        // Assumes equal-width items: the scroll is the item count before the first visible one
        // times its width, minus its left edge. Example: position 3, width 100, left -20 gives
        // 320. At rest, item 0 sits 35 dp in, giving -edge.
        return first == null ? lastScrollX : position * first.getWidth() - first.getLeft();
    }

    /**
     * Keeps leftProgress..rightProgress: -ss before -i with stream copy.
     */
    final void exportClip() {
        pauseVideo();
        // Milliseconds to seconds; for example, a range of 12000..42000 gives a start of 12.0 and
        // a length of 30.0.
        float start = leftProgress / 1000f;
        float length = (rightProgress - leftProgress) / 1000f;
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(length);
        builder.setStartTime(start);
        builder.setDuration(length);
        builder.addInput(inputPath);
        builder.addOption("-c", "copy");
        FfmpegCommand command = builder.build(outputPath, title);
        // UploadTask runs the command and calls ExportDoneListener on completion.
        new UploadTask(activity, new ExportDoneListener(this)).run(command, outputPath, R.string.title_cuttime);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        setupTimeline();
        KeyframeProcessor processor = new KeyframeProcessor(activity, inputPath, videoView.getDuration() / 1000f);
        processor.setResultListener(new LengthWarningListener(this));
        processor.extractKeyframes();
    }

    @Override
    public void onAttachTarget(EditTarget target) {
        // outputPath is derived from inputPath only here.
        super.onAttachTarget(target);
        outputPath = buildOutputPath(inputPath);
    }

    @Override
    public void onDestroy() {
        // Hides the container after the base teardown; its views stay until the next initControls
        // clears them.
        super.onDestroy();
        container.setVisibility(View.GONE);
    }

    /**
     * Thumbnails of the timeline, one every stepMs, taken off the UI thread.
     */
    static class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Slots written by the background thread; a null slot shows the dark grey background.
         */
        final Bitmap[] thumbs;
        final int width;

        ThumbAdapter(final String path, int count, int width, final long stepMs) {
            this.thumbs = new Bitmap[count];
            this.width = width;
            // Frames are read on a new thread, which writes the array. The UI thread reads it
            // after the posted notify.
            new Thread(() -> {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    for (int i = 0; i < thumbs.length; i++) {
                        // The time is in microseconds: slot 3 with a 6000 ms step asks for
                        // 18000000. CLOSEST_SYNC returns the nearest keyframe.
                        Bitmap frame = retriever.getFrameAtTime(i * stepMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            // Scaled to the item width, keeping the aspect ratio, with a height of
                            // at least 1; for example, a 1920x1080 frame at width 108 becomes
                            // 108x60.
                            thumbs[i] = Bitmap.createScaledBitmap(frame, width, Math.max(1, frame.getHeight() * width / frame.getWidth()), true);
                        }
                    }
                    retriever.release();
                    // The refresh is posted to the main looper, since adapter changes belong on
                    // the UI thread. All thumbnails appear together after the loop.
                    new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
                } catch (Exception e) {
                    // no thumbnails: the slots stay grey
                }
            }).start();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Fixed width and the timeline's full height; CENTER_CROP fills it.
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(Color.DKGRAY);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(thumbs[position]);
        }

        @Override
        public int getItemCount() {
            return thumbs.length;
        }
    }
}
