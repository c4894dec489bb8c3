/*
 * Converts a video into a numbered PNG sequence of character art on its own thread. run works out
 * the frame count from duration and fps, grabs each frame with MediaMetadataRetriever, renders it
 * with toAscii and writes it, calling onProgress after each file. onDone follows the last frame,
 * onError receives any IO or runtime failure, and an interrupt returns quietly with neither. All
 * callbacks run on this worker thread.
 */
package mobi.ixvaren.app.ffeditor.utils.ascii;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import mobi.ixvaren.app.lib.FileUtils;

/**
 * Draws the video as characters: a frame every 1/fps s, cut into cells, each cell drawn as the
 * character of its brightness (white on black, or in the cell's mean colour), saved as
 * image_caches/ascii%05d.png from 1. interrupt() stops it between frames.
 */
public class AsciiConvertThread extends Thread {
    /** Characters from dark to bright. */
    static final String RAMP = " .:-=+*#%@";
    /** Character cells across a frame. */
    static final int COLUMNS = 80;

    public interface Callback {
        void onProgress(int frame, int total);

        void onError(Throwable error);

        void onDone();
    }

    private final Activity activity;
    private final String path;
    private final int fps;
    private final boolean colored;
    private final Callback callback;

    public AsciiConvertThread(Activity activity, String path, int fps, boolean colored, Callback callback) {
        this.activity = activity;
        this.path = path;
        this.fps = fps;
        this.colored = colored;
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // At least one frame; e.g. 2500 ms at 10 fps gives 2500 * 10 / 1000 = 25 frames, taken
            // at 0, 0.1, ... 2.4 s.
            int total = (int) Math.max(1, durationMs * fps / 1000);
            String dir = FileUtils.getDirPath(activity, "image_caches");
            for (int i = 0; i < total; i++) {
                // An interrupt ends the run without onDone or onError, so a caller that interrupts
                // must not wait for either.
                if (isInterrupted()) {
                    return;
                }
                // A null frame makes toAscii throw NullPointerException, which reaches onError.
                Bitmap frame = retriever.getFrameAtTime(i * 1000000L / fps, MediaMetadataRetriever.OPTION_CLOSEST);
                Bitmap ascii = toAscii(frame, colored);
                try (OutputStream out = new FileOutputStream(new File(dir, String.format(Locale.ROOT, "ascii%05d.png", i + 1)))) {
                    ascii.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                callback.onProgress(i + 1, total);
            }
            callback.onDone();
        } catch (IOException | RuntimeException e) {
            callback.onError(e);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /** A picture of the same size as the frame with one character per cell. */
    public static Bitmap toAscii(Bitmap frame, boolean colored) {
        int w = frame.getWidth(), h = frame.getHeight();
        // Square cells of width / 80 pixels, at least 2; e.g. a 1280-pixel-wide frame gives
        // 16-pixel cells in 80 columns, a 100-pixel one gives 2-pixel cells.
        int cell = Math.max(2, w / COLUMNS);
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(cell * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int y = 0; y < h; y += cell) {
            for (int x = 0; x < w; x += cell) {
                // Sums the cell's pixels; cells at the right and bottom edges are clipped to the
                // frame, so n counts only real pixels and is never 0.
                long r = 0, g = 0, b = 0, n = 0;
                for (int yy = y; yy < Math.min(h, y + cell); yy++) {
                    for (int xx = x; xx < Math.min(w, x + cell); xx++) {
                        int c = pixels[yy * w + xx];
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                int mr = (int) (r / n), mg = (int) (g / n), mb = (int) (b / n);
                // Weighted luma 0..255 is mapped onto the 10-character ramp; e.g. mean (200, 100,
                // 50) gives (59800 + 58700 + 5700) / 1000 = 124, index 124 * 9 / 255 = 4, the
                // character '='.
                int luma = (mr * 299 + mg * 587 + mb * 114) / 1000;
                char ch = RAMP.charAt(luma * (RAMP.length() - 1) / 255);
                paint.setColor(colored ? Color.rgb(mr, mg, mb) : Color.WHITE);
                // The character is centred across the cell with its baseline on the cell's bottom
                // edge; the 1.2x text size makes the glyphs about as tall as the cell.
                canvas.drawText(String.valueOf(ch), x + cell / 2f, y + cell, paint);
            }
        }
        return out;
    }
}
