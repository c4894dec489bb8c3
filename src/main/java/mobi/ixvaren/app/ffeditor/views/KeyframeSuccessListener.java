package mobi.ixvaren.app.ffeditor.views;

import android.media.MediaMetadataRetriever;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Both copies are written: counts the frames of the whole stream ("tmp1") and of its keyframes
 * ("tmp2") and reports total frames, keyframes, fps and GOP length (frames per keyframe).
 */
class KeyframeSuccessListener implements UploadTask.DoneListener {
    final KeyframeProcessor processor;

    KeyframeSuccessListener(KeyframeProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onDone() {
        KeyframeProcessor p = processor;
        p.frameCount = AppUtils.getMetadataInt(AppUtils.buildTempPath(p.activity, p.videoPath, "tmp1", null),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        p.keyframeCount = AppUtils.getMetadataInt(AppUtils.buildTempPath(p.activity, p.videoPath, "tmp2", null),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        p.fps = p.durationSec > 0 ? Math.round(p.frameCount / p.durationSec) : 0;
        p.gopLength = p.keyframeCount > 0 ? p.frameCount / p.keyframeCount : 0;
        if (p.resultListener != null) {
            p.resultListener.onResult(p.frameCount, p.keyframeCount, p.fps, p.gopLength);
        }
    }
}
