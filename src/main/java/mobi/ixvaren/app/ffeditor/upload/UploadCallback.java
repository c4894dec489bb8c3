package mobi.ixvaren.app.ffeditor.upload;

import com.github.ybq.android.spinkit.Style;

/**
 * What a running FfmpegCommand chain reports, on the main thread: onStart per step, its progress
 * (0..1) and output lines, then either onError (the chain stops) or onFinish once after the last step.
 */
interface UploadCallback {
    void onStart(String title, Style spinner);

    void onProgress(String title, float progress);

    void onMessage(String title, String line);

    void onError(String output);

    void onFinish();
}
