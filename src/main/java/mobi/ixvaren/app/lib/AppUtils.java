/*
 * Static helpers that format time, weekday and byte sizes as text, and save a video's frame at
 * time 0 as a thumbnail file.
 */
package mobi.ixvaren.app.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.ixvaren.app.lib.file.FileItem;

public class AppUtils {

    /** Seconds as "mm:ss" (minutes go past 59 for long clips). */
    public static String formatTime(int seconds) {
        // Example: 125 gives 02:05, and 3725 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The weekday name of the date. */
    public static String formatDay(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = bytes;
        int i = -1;
        // Divides by 1024 until the value is under 1024 or the unit is TB; i starts at -1 so the
        // first division selects KB. Example: 1536 takes one division, giving 1.5 and "1.5 KB".
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f %s", v, units[i]);
    }

    public static String formatFileSize(String path) {
        // A missing file has length 0 and reads "0 B".
        return formatSize(new File(path).length());
    }

    /** Saves the video's first frame as a png in the work dir and returns its path, or null. */
    public static String getVideoThumbnail(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File out = ImageUtils.saveBitmap(frame, FileUtils.getDirPath(context, "video_works"),
                    new FileItem(videoPath).getBaseName() + "_thumb.png");
            return out == null ? null : out.getAbsolutePath();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Errors from release are swallowed so they cannot replace the returned result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
