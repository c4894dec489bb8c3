/*
 * Answers MediaMetadataRetriever calls from the real file. Each string or Uri setDataSource stores
 * the path and probes it once with Ffprobe.probe; extractMetadata maps metadata keys onto that
 * map, and the frame methods run ffmpeg on the stored path. setDataSource must come first: until a
 * probe succeeds, extractMetadata returns null.
 */
package mobi.ixvaren.app.ffeditor.testing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileDescriptor;
import java.util.Map;

/**
 * Host shadow of MediaMetadataRetriever: answers from the real file through ffprobe/ffmpeg, as a
 * device does. Use with @Config(shadows = MetadataRetrieverShadow.class).
 */
@Implements(MediaMetadataRetriever.class)
public class MetadataRetrieverShadow extends ShadowMediaMetadataRetriever {
    /**
     * Kept for the frame methods and for the file-extension checks in mimeType.
     */
    private String path;
    /**
     * Null until a probe succeeds; every metadata answer is read from it.
     */
    private Map<String, String> info;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        // Probe gives null for a missing file or one ffprobe cannot read; the path is stored
        // before the exception is thrown.
        info = Ffprobe.probe(path);
        if (info == null) {
            throw new IllegalArgumentException("not a media file: " + path);
        }
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        // Headers are ignored; only local paths can be probed.
        setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        setDataSource(uri.getPath());
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        // Every file-descriptor source is rejected.
        throw new IllegalArgumentException("file descriptors are not read on the host");
    }

    @Implementation
    protected String extractMetadata(int key) {
        if (info == null) {
            return null;
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // Seconds are rounded to whole milliseconds, e.g. "12.3456" gives "12346"; an
                // unknown duration gives "0".
                return String.valueOf(Ffprobe.durationMs(info));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return info.get("video.width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return info.get("video.height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                // Needs a video stream; a missing rotation parses as 0, and a negative side-data
                // value turns positive, e.g. "-90" gives "90" and "450" gives "90".
                return info.containsKey("has_video") ? String.valueOf(Math.abs(parse(info.get("video.rotation")) % 360)) : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return info.get("has_audio");
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return info.get("has_video");
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return info.get("format.bit_rate");
            case MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS:
                // Counts every stream ffprobe lists, subtitles included.
                return info.get("tracks");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                return info.get("video.nb_frames");
            case MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE:
                // A frame-rate ratio such as "30000/1001" is divided as floats, giving "29.97003";
                // a value without '/' gives null.
                String r = info.get("video.r_frame_rate");
                if (r == null || !r.contains("/")) return null;
                String[] nd = r.split("/");
                return String.valueOf(Float.parseFloat(nd[0]) / Float.parseFloat(nd[1]));
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return mimeType(info.get("format.format_name"));
            default:
                return null;
        }
    }

    /**
     * Truncates fractions; null or non-numeric input gives 0.
     */
    private static int parse(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * format_name can be a comma list such as "mov,mp4,m4a,3gp,3g2,mj2", so the checks use
     * contains, and the extension settles m4a and webm; any other format uses its first name, e.g.
     * "flv" gives "video/flv".
     */
    private String mimeType(String format) {
        if (format == null) return null;
        String p = path.toLowerCase();
        if (format.contains("mp4")) return p.endsWith(".m4a") ? "audio/mp4" : "video/mp4";
        if (format.contains("gif")) return "image/gif";
        if (format.contains("matroska")) return p.endsWith(".webm") ? "video/webm" : "video/x-matroska";
        if (format.equals("mp3")) return "audio/mpeg";
        if (format.equals("wav")) return "audio/x-wav";
        if (format.equals("avi")) return "video/avi";
        return "video/" + format.split(",")[0];
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is ignored; Ffprobe.frame clamps negative times to 0, and null comes back
        // when ffmpeg yields no frame.
        return decode(Ffprobe.frame(path, timeUs, 0, 0));
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        // Bitmap params are ignored.
        return getFrameAtTime(timeUs, option);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        // The frame is scaled only when both target sizes are greater than 0; otherwise it keeps
        // the video's own size.
        return decode(Ffprobe.frame(path, timeUs, dstWidth, dstHeight));
    }

    private static Bitmap decode(byte[] png) {
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
