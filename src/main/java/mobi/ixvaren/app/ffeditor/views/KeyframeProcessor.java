package mobi.ixvaren.app.ffeditor.views;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Tallies of the keyframe check, reported together through ResultListener.onResult.
 */
public class KeyframeProcessor {
    VideoActivity activity;
    ResultListener resultListener;
    String videoPath;
    float frameRate;
    int keyframeCount = 0;
    int segmentCount = 0;
    int doneCount = 0;
    int errorCount = 0;

    public KeyframeProcessor(VideoActivity activity, String videoPath, float frameRate) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.frameRate = frameRate;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(int keyframeCount, int segmentCount, int doneCount, int errorCount);
    }

    /**
     * Runs two stream copies of the first video stream in a chain: cmd1 ("total") first, then the
     * keyframes-only copy ("key") via append. Copying with "-c copy" avoids re-encoding, so both
     * runs keep the original frames.
     */
    public void extractKeyframes() {
        // copy of the whole video stream
        final String outFile1 = AppUtils.buildTempPath(activity, this.videoPath, "tmp1", null);
        FfmpegCommand.FfmpegCommandBuilder builder1 = new FfmpegCommand.FfmpegCommandBuilder(frameRate);
        builder1.addInput(this.videoPath);
        builder1.addOption("-map", "0:v:0");
        builder1.addOption("-c", "copy");
        final FfmpegCommand cmd1 = builder1.build(outFile1, "total");

        // copy of the keyframes only
        final String outFile2 = AppUtils.buildTempPath(activity, this.videoPath, "tmp2", null);
        FfmpegCommand.FfmpegCommandBuilder builder2 = new FfmpegCommand.FfmpegCommandBuilder(frameRate);
        // This must be added before addInput: ffmpeg applies options placed before "-i" to that
        // input, so the keyframe discard happens while reading the source.
        builder2.addOption("-discard", "nokey");
        builder2.addInput(this.videoPath);
        builder2.addOption("-map", "0:v:0");
        builder2.addOption("-c", "copy");
        cmd1.append(builder2.build(outFile2, "key"));

        UploadTask task = new UploadTask(activity, new KeyframeSuccessListener(this), new KeyframeFailureListener(this));
        task.run(null, cmd1, "", R.string.title_keyframe);
    }

    /**
     * use keyint to do the preprocess
     *
     * @param dst
     * @param keyint
     * @param onDoneListener
     */
    public void encodeWithKeyint(String dst, int keyint, UploadTask.DoneListener onDoneListener) {
        // The audio is stream-copied only when this metadata value is "yes", case-insensitive;
        // otherwise the output's audio is left to ffmpeg's defaults.
        final String copyAudio = AppUtils.getMetadata(videoPath, 1 << 4);
        FfmpegCommand.FfmpegCommandBuilder builder = new FfmpegCommand.FfmpegCommandBuilder(frameRate);
        builder.addInput(videoPath);
        // Equal "-keyint_min" and "-g" with "-sc_threshold 0" means no scene-cut keyframes are
        // added. That puts a keyframe every keyint frames, e.g. keyint 25 gives frames 0, 25, 50.
        builder.addOption("-keyint_min", "" + keyint);
        builder.addOption("-g", "" + keyint);
        builder.addOption("-sc_threshold", "0");
        if ("yes".equalsIgnoreCase(copyAudio)) {
            builder.addOption("-acodec", "copy");
        }
        FfmpegCommand command = builder.build(dst, activity.getString(R.string.str_preprocessing));

        UploadTask task = new UploadTask(activity, new PreprocessDoneListener(this, keyint, onDoneListener));
        // The stop button is labelled as "skip" for this preprocessing run.
        task.setStopMessage(R.string.str_skip);
        task.run(command, dst, R.string.title_keyframe);
    }
}
