/*
 * Builds ffmpeg commands for one video and runs them through UploadTask. extractKeyframes chains a
 * full stream copy of the first video stream with a keyframes-only copy, so one task produces both
 * files. encodeWithKeyint re-encodes the video with a fixed keyframe interval. Both task listeners
 * receive this instance, so they can read and update its counters and resultListener.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.media.MediaMetadataRetriever;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

public class KeyframeProcessor {
    VideoActivity activity;
    ResultListener resultListener;
    String videoPath;
    float durationSec;
    int frameCount = 0;
    int keyframeCount = 0;
    int fps = 0;
    int gopLength = 0;

    public KeyframeProcessor(VideoActivity activity, String videoPath, float durationSec) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.durationSec = durationSec;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(int frameCount, int keyframeCount, int fps, int gopLength);
    }

    /**
     * Runs two stream copies of the first video stream in a chain: totalCommand ("total") first, then the
     * keyframes-only copy ("key") via append. Copying with "-c copy" avoids re-encoding, so both
     * runs keep the original frames.
     */
    public void extractKeyframes() {
        // copy of the whole video stream
        final String totalFile = AppUtils.buildTempPath(activity, this.videoPath, "tmp1", null);
        FfmpegCommand.FfmpegCommandBuilder totalBuilder = new FfmpegCommand.FfmpegCommandBuilder(durationSec);
        totalBuilder.addInput(this.videoPath);
        // Keeps only the first video stream of the first input, so audio and other streams are
        // left out of the copy.
        totalBuilder.addOption("-map", "0:v:0");
        totalBuilder.addOption("-c", "copy");
        final FfmpegCommand totalCommand = totalBuilder.build(totalFile, "total");

        // copy of the keyframes only
        final String keyFile = AppUtils.buildTempPath(activity, this.videoPath, "tmp2", null);
        FfmpegCommand.FfmpegCommandBuilder keyBuilder = new FfmpegCommand.FfmpegCommandBuilder(durationSec);
        // Added before the input, unlike the other options, because ffmpeg treats options placed
        // ahead of -i as input options; -discard nokey makes the demuxer drop every non-keyframe.
        keyBuilder.addOption("-discard", "nokey");
        keyBuilder.addInput(this.videoPath);
        keyBuilder.addOption("-map", "0:v:0");
        keyBuilder.addOption("-c", "copy");
        // The key command is appended to the total command, so running totalCommand runs both,
        // total first.
        totalCommand.append(keyBuilder.build(keyFile, "key"));

        UploadTask task = new UploadTask(activity, new KeyframeSuccessListener(this), new KeyframeFailureListener(this));
        task.run(null, totalCommand, "", R.string.title_keyframe);
    }

    /**
     * use keyint to do the preprocess
     *
     * @param dst
     * @param keyint
     * @param onDoneListener
     */
    public void encodeWithKeyint(String dst, int keyint, UploadTask.DoneListener onDoneListener) {
        final String hasAudio = AppUtils.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(durationSec);
        builder.addInput(videoPath);
        builder.addOption("-keyint_min", "" + keyint);
        builder.addOption("-g", "" + keyint);
        // With keyint_min and -g equal and scene-cut detection off, keyframes land exactly every
        // keyint frames; for example, keyint 30 at 30 fps gives one keyframe per second.
        builder.addOption("-sc_threshold", "0");
        // The literal is the receiver, so a null metadata value just skips the audio copy.
        if ("yes".equalsIgnoreCase(hasAudio)) {
            builder.addOption("-acodec", "copy");
        }
        FfmpegCommand command = builder.build(dst, activity.getString(R.string.str_preprocessing));

        UploadTask task = new UploadTask(activity, new PreprocessDoneListener(this, keyint, onDoneListener));
        task.setStopMessage(R.string.str_skip);
        task.run(command, dst, R.string.title_keyframe);
    }
}
