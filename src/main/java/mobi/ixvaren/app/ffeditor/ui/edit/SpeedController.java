/*
 * Lets the user choose a playback speed and a time range of the current video, then runs an ffmpeg
 * job that re-times only that range. Two popups feed its state: a seek bar popup handled by
 * SpeedSeekListener, and a thumbnail strip popup whose ThumbnailView borders updateTimeLabels
 * reads to set startMs and endMs. A tick runnable is posted in the constructor and in onResume,
 * and removed in onPause and onDestroy. Keyframe scanning starts only after the player is
 * prepared. outputPath is set when an edit target is attached, so that must happen before
 * exportSpeedVideo runs.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileWriter;
import java.util.Locale;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.lib.DimenUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class SpeedController extends BaseEditor {
    ViewGroup container;
    /**
     * Rate factor where 1 is normal. exportSpeedVideo scales video timestamps by 1/speed, so 2
     * halves every PTS.
     */
    float speed = 1;
    PopupWindow speedPopup;
    PopupWindow thumbnailPopup;
    private View okButton;
    private View timeButton;
    private View speedButton;
    private View cancelButton;

    /**
     * Starts at 25 and is passed as the -g option when the re-timed segment is encoded.
     */
    int gopSize = 25;
    KeyframeProcessor keyframeProcessor;
    Handler thumbnailHandler = new CustomThumbnailHandler(this);
    Handler tickHandler = new Handler();
    Runnable tickRunnable = new TickRunnable(this);
    String outputPath;
    /**
     * Range bounds in source milliseconds. startMs defaults to 0 and endMs starts at the full
     * duration, so an untouched range covers the whole clip.
     */
    int startMs;
    private int endMs;

    public SpeedController(VideoActivity activity,
                           ViewGroup container,
                           CustVideoView videoView,
                           String path) {
        super(activity, videoView, path);
        this.container = container;
        title = activity.getString(R.string.title_speed);

        // Must be set before initTrimPopup, which prints it as the first end label.
        endMs = videoView.getDuration();

        loadVideo(path);

        initControls();
        initSpeedPopup();
        initTrimPopup();
        showController();
        // Starts the periodic tick here; onPause removes it and onResume posts it again.
        tickHandler.post(tickRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
        // Drops pending thumbnail messages and ticks so neither touches views after the editor is
        // torn down.
        thumbnailHandler.removeCallbacksAndMessages(null);
        tickHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        tickHandler.removeCallbacksAndMessages(null);
    }

    private void initControls() {
        // The container is shared, so whatever controller it held before is removed before this
        // layout is inflated into it.
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.controller_speed, container);
        container.setVisibility(View.VISIBLE);

        cancelButton = activity.findViewById(R.id.cancelBtn);
        okButton = activity.findViewById(R.id.okBtn);
        timeButton = activity.findViewById(R.id.timeBtn);
        speedButton = activity.findViewById(R.id.speedBtn);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new SpeedClickListener(this));
        speedButton.setOnClickListener(new ToolbarClickListener(this));
        timeButton.setOnClickListener(new TimeClickListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
    }

    final void updateTimeLabels() {
        View view = thumbnailPopup.getContentView();

        ThumbnailView thumbnailView = view.findViewById(R.id.thumbnailView);
        LinearLayout thumbLayout = view.findViewById(R.id.ll_thumbnail);
        TextView startLabel = view.findViewById(R.id.startTime);
        TextView endLabel = view.findViewById(R.id.endTime);

        // Each border is taken as a fraction of the strip width. A left border at 270 px on a 1080
        // px strip of a 60000 ms video gives 0.25, so startMs is 15000.
        float start = thumbnailView.getLeftInterval() / thumbLayout.getWidth();
        startMs = (int) (videoView.getDuration() * start);
        // The label shows whole seconds only, because startMs / 1000 drops the remainder.
        startLabel.setText("开始：" + mobi.ixvaren.app.lib.AppUtils.formatTime(startMs / 1000));

        float end = thumbnailView.getRightInterval() / thumbLayout.getWidth();
        endMs = (int) (videoView.getDuration() * end);
        endLabel.setText("结束：" + mobi.ixvaren.app.lib.AppUtils.formatTime(endMs / 1000));

        Log.w("changeTime", startMs + ":" + endMs);
    }

    /**
     * Builds up to four steps: head copy, re-timed middle, tail copy, then a concat into
     * outputPath. concatList collects the concat list in playback order.
     */
    final void exportSpeedVideo() {
        StringBuilder concatList = new StringBuilder();
        FfmpegCommand command = FfmpegCommand.FfmpegCommandBuilder.newCommand();

        // A head file copying 0 to startMs is cut, and listed first, only when startMs is at least
        // 1000.
        if (startMs >= 1000) {
            String headPath = AppUtils.buildTempPath(activity, inputPath, "head", null);
            concatList.append("file '" + headPath + "'\n");
            FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(startMs / 1000f);
            builder.setStartTime(0);
            builder.setDuration(startMs / 1000f);
            builder.addInput(inputPath);
            command.append(builder.build(headPath, activity.getString(R.string.str_build_header)));
        }

        // The retriever reports "yes" when the source has an audio track, and the checks below
        // compare against that string case-insensitively.
        String hasAudio = AppUtils.getMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        String slowPath = AppUtils.buildTempPath(activity, inputPath, "slow", null);
        // With no head and no tail, the re-timed segment is the final result. It is written
        // straight to outputPath and no concat runs.
        if ((startMs < 1000) && (videoView.getDuration() - endMs < 1000)) {
            slowPath = outputPath;
        }
        // The re-timed segment is always listed, after the head if there is one.
        concatList.append("file '" + slowPath + "'\n");

        // 将速度控制在0.5-2倍速之间
        float newSpeed = speed > 2 ? 2 : speed < 0.5 ? 0.5f : speed;

        // ffmpeg filters need '.' as decimal separator
        String filterCommand = String.format(
                Locale.US,
                "[0:v]setpts=%f*PTS[v];[0:a]atempo=%f[a]",
                1 / speed,
                newSpeed);

        // At speed 2 the video filter is setpts=0.500000*PTS. atempo takes the clamped value, so
        // speed 3 gives atempo=2. Without audio, only the video branch is kept and only [v] is
        // mapped below.
        if (!"yes".equalsIgnoreCase(hasAudio)) {
            filterCommand = String.format(
                    Locale.US,
                    "[0:v]setpts=%f*PTS[v]",
                    1 / speed);
        }

        // The segment spans startMs to endMs of the source before re-timing. For example, 10000 to
        // 50000 gives start 10.0 s and duration 40.0 s.
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder((endMs - startMs) / 1000f);
        builder.setStartTime(startMs / 1000f);
        builder.setDuration((endMs - startMs) / 1000f);
        builder.addInput(inputPath);
        // Output streams come from the filter graph labels [v] and [a], not straight from the
        // input.
        builder.addOption("-filter_complex", filterCommand);
        builder.addOption("-map", "[v]");
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.addOption("-map", "[a]");
        }
        builder.addOption("-g", ""+gopSize);
        command.append(builder.build(slowPath, title));

        // The one-second tests for the head, the tail and the concat step must agree so that the
        // list and the concat step match.
        if (videoView.getDuration() - endMs >= 1000) {
            // The tail covers endMs to the end of the source and is listed last. On a 60000 ms
            // clip with endMs 50000, that is start 50.0 s and duration 10.0 s.
            String tailPath = AppUtils.buildTempPath(activity, inputPath, "tail", null);
            concatList.append("file '" + tailPath + "'\n");
            FfmpegCommand.FfmpegCommandBuilder tailCommand = new FfmpegCommand.FfmpegCommandBuilder((videoView.getDuration() - endMs) / 1000f);
            tailCommand.setStartTime(endMs / 1000f);
            tailCommand.setDuration((videoView.getDuration() - endMs) / 1000f);
            tailCommand.addInput(inputPath);
            command.append(tailCommand.build(tailPath, activity.getString(R.string.str_build_tail)));
        }

        // The concat step runs only when a head or tail file exists. Range 10000 to 50000 on a
        // 60000 ms clip gives a three-entry list: head, slow, tail.
        if (startMs >= 1000 || (videoView.getDuration() - endMs >= 1000)) {
            // 将文件列表写入文件中
            String listPath = writeFileList(concatList.toString());

            FfmpegCommand.FfmpegCommandBuilder concatBuilder = new FfmpegCommand.FfmpegCommandBuilder(videoView.getDuration() / 1000f);
            concatBuilder.addOption("-f", "concat");
            // -safe 0 lets the concat demuxer accept the absolute temp paths in the list. -c copy
            // joins the streams without re-encoding them.
            concatBuilder.addOption("-safe", "0");
            concatBuilder.addOption("-i", listPath);
            concatBuilder.addOption("-c", "copy");
            concatBuilder.setFrameRate(activity.frameRate, activity.frameRateLimit);
            command.append(concatBuilder.build(outputPath, activity.getString(R.string.str_out)));
        }

        // All steps run as one chained command ending in outputPath, and SpeedDoneCallback is
        // notified when it completes.
        UploadTask task = new UploadTask(activity, new SpeedDoneCallback(this), speed);
        task.run(command, outputPath, R.string.title_speed);
    }

    private void initKeyframes() {
        // Called from onPrepared, so the scan starts only once the player has prepared the source.
        // Its results go to CropSizeListener.
        keyframeProcessor = new KeyframeProcessor(activity, inputPath, videoView.getDuration() / 1000f);
        keyframeProcessor.setResultListener(new CropSizeListener(this));
        keyframeProcessor.extractKeyframes();
    }

    private void initSpeedPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.seekbar_popup, null, false);
        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 80);
        SeekBar seekBar = view.findViewById(R.id.seekbar);
        TextView titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(R.string.str_video_speed);
        TextView valueTv = view.findViewById(R.id.valueTv);
        TextView unitTv = view.findViewById(R.id.unitTv);
        unitTv.setText(R.string.str_bei);

        seekBar.setMax(200);
        // Progress starts at 100, the middle of 0 to 200. SpeedSeekListener handles changes and is
        // given valueTv to show them.
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, valueTv));

        speedPopup = new PopupWindow(view, width, height, false);
        speedPopup.setOutsideTouchable(true);
        speedPopup.setTouchable(true);
        // A background drawable is set alongside setOutsideTouchable so that touches outside the
        // popup can dismiss it.
        speedPopup.setBackgroundDrawable(new ColorDrawable());
        speedPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void fillThumbnails() {
        // Splits the duration into 15 steps and scales by 1000. A 30000 ms video gives 2000, then
        // 2000000; the integer division first drops any remainder.
        int interval = videoView.getDuration() / 15 * 1000;

        View view = thumbnailPopup.getContentView();
        LinearLayout llThumbnail = view.findViewById(R.id.ll_thumbnail);
        // Fits 15 equal cells into the screen width less 44 px and 10 dp.
        int width = (DimenUtils.getScreenWidth(activity) - 44 - DimenUtils.dpToPx(activity.getResources(), 10)) / 15;

        for (int i = 0; i < 15; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            // Grey placeholders fill each cell until ThumbnailLoadTask supplies images.
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            llThumbnail.addView(imageView);
        }
        new ThumbnailLoadTask(this, interval).execute();
    }

    private void initTrimPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.tuya_time, null, false);
        ThumbnailView thumbnailView = view.findViewById(R.id.thumbnailView);

        TextView endTime = view.findViewById(R.id.endTime);
        endTime.setText("结束："+ mobi.ixvaren.app.lib.AppUtils.formatTime(endMs / 1000));

        TextView startTime = view.findViewById(R.id.startTime);
        startTime.setText("开始：00:00");

        thumbnailView.setOnScrollBorderListener(new ScrollBorderListener(this));

        int width = DimenUtils.getScreenWidth(activity);
        int height = DimenUtils.dpToPx(activity.getResources(), 85);

        thumbnailPopup = new PopupWindow(view, width, height, false);
        thumbnailPopup.setOutsideTouchable(true);
        thumbnailPopup.setTouchable(true);
        thumbnailPopup.setBackgroundDrawable(new ColorDrawable());
        thumbnailPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Runs last because fillThumbnails reads the content view of thumbnailPopup, which is
        // assigned just above.
        fillThumbnails();
    }

    final void seekToStart() {
        // Loops playback within the range: once the position reaches endMs it jumps back to
        // startMs, and before that nothing happens.
        if (videoView.getCurrentPosition() >= endMs) {
            videoView.seekTo(startMs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tickHandler.post(tickRunnable);
    }

    private String writeFileList(String content) {
        // The list is written to its own temp path, with a "list" tag and a txt extension, next to
        // the other temp segments.
        String listPath = AppUtils.buildTempPath(activity, inputPath, "list", "txt");
        try {
            FileWriter fileWriter = new FileWriter(listPath);
            fileWriter.append(content);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
        }
        return listPath;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        initKeyframes();
    }

    @Override
    public void onAttachTarget(EditTarget editTarget) {
        super.onAttachTarget(editTarget);
        // outputPath depends on inputPath, so it is rebuilt every time the source changes.
        outputPath = buildOutputPath(inputPath);
    }
}
