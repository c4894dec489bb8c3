/*
 * Filters a video's frames into a numbered PNG sequence on a background thread: start launches
 * process, which samples the video at fps, passes each frame through the cv4j filter and writes
 * it. stop only sets a volatile flag that the loop checks before each frame; once it is set,
 * neither onDone nor onError is called. Frames that cannot be read are skipped, so the file
 * numbers stay gapless while progress still counts every sampled time.
 */
package mobi.ixvaren.app.ffeditor.utils.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.cv4j.core.datamodel.ImageProcessor;
import com.cv4j.core.filters.CommonFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import mobi.ixvaren.app.lib.FileUtils;

/**
 * Takes the frames of a video at fps frames per second, runs each through a cv4j filter and
 * writes them as image_caches/style00001.png, style00002.png, ... for ffmpeg to encode again.
 * Runs on its own thread; the listener is called on that thread.
 */
public class FrameProcessTask {

    public interface ProcessListener {
        void onProgress(int current, int total);

        void onError(Throwable t);

        void onDone();
    }

    private final String path;
    private final int fps;
    private final CommonFilter filter;
    private final ProcessListener listener;
    private final String dir;
    private volatile boolean stopped;

    public FrameProcessTask(Context context, String path, int fps, CommonFilter filter, ProcessListener listener) {
        this.path = path;
        this.fps = fps;
        this.filter = filter;
        this.listener = listener;
        this.dir = FileUtils.getDirPath(context, "image_caches");
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                process();
            }
        }, "frame-process").start();
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Runs synchronously on the caller's thread; start calls it from a new thread named
     * frame-process.
     */
    void process() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            long durationMs = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // At least one sample; e.g. 1500 ms at 30 fps gives 45 frames taken 1/30 s apart.
            int total = (int) Math.max(1, durationMs * fps / 1000);
            int written = 0;
            for (int i = 0; i < total && !stopped; i++) {
                Bitmap frame = mmr.getFrameAtTime(i * 1000000L / fps, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    ImageProcessor out = filter.filter(new ImageProcessor(frame));
                    written++;
                    File f = new File(dir, String.format(Locale.ROOT, "style%05d.png", written));
                    try (OutputStream os = new FileOutputStream(f)) {
                        out.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                }
                listener.onProgress(i + 1, total);
            }
            // A video that yields no readable frame is reported through onError instead of onDone;
            // if stop was called first, the error is dropped below.
            if (written == 0) {
                throw new IllegalStateException("no frame could be read from " + path);
            }
            if (!stopped) {
                listener.onDone();
            }
        } catch (Throwable t) {
            // Errors after stop are dropped, so a stopped task ends silently.
            if (!stopped) {
                listener.onError(t);
            }
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }
}
