/*
 * Reads a media file's duration, size, rotation, audio presence, container MIME type and date once
 * in the constructor, then serves them through getters. The metadata comes from
 * MediaMetadataRetriever; a runtime failure there leaves the remaining fields at their defaults
 * (0, false, empty string). The date falls back to the file's modification time, and the first
 * video and first audio track MIME types come from a separate MediaExtractor pass.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** What a media file holds, read once from MediaMetadataRetriever (and MediaExtractor for codecs). */
public class MediaFileInfo {
    private int duration;
    private int width;
    private int height;
    private int rotation;
    private boolean hasAudio;
    private String format = "";
    private String codec = "";
    private String audioCodec = "";
    private Date date;

    public MediaFileInfo(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            duration = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Compared case-insensitively with "yes"; a missing key (null) gives false.
            hasAudio = "yes".equalsIgnoreCase(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            String mime = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            format = mime == null ? "" : mime;
            date = parseDate(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));
        } catch (RuntimeException ignored) {
        } finally {
            // Released in a try of its own so that a failure here cannot skip the date fallback
            // and the track scan below.
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        // With no usable date (missing, unparsable, or at or before 1970) the file's last-modified
        // time is used; a missing file gives 0, the epoch.
        if (date == null) {
            date = new Date(new File(path).lastModified());
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Keeps only the first video and the first audio track; e.g. tracks video/avc,
                // audio/mp4a-latm, audio/opus give codec video/avc and audioCodec audio/mp4a-latm.
                if (mime.startsWith("video/") && codec.isEmpty()) {
                    codec = mime;
                } else if (mime.startsWith("audio/") && audioCodec.isEmpty()) {
                    audioCodec = mime;
                }
            }
        } catch (Exception ignored) {
        } finally {
            extractor.release();
        }
    }

    /**
     * A null string throws NullPointerException at trim and bad text throws NumberFormatException;
     * both are RuntimeExceptions and give 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** METADATA_KEY_DATE is like 20231216T140500.000Z (UTC). */
    private static Date parseDate(String s) {
        if (s == null) {
            return null;
        }
        // The pattern stops at the seconds, so parse ignores a trailing .000Z; the time is read as
        // UTC.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = f.parse(s);
            // files without a real date carry 1904/1970 epochs
            return d.getTime() > 0 ? d : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** ms */
    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** degrees clockwise the player turns the picture */
    public int getRotation() {
        return rotation;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    /** AAC audio can be copied as it is into MPEG-TS / MP4 outputs. */
    public boolean canCopyAudio() {
        // True only when the first audio track is AAC (audio/mp4a-latm); false for other codecs
        // and for files with no audio track.
        return "audio/mp4a-latm".equals(audioCodec);
    }

    public Date getDate() {
        return date;
    }

    /** container MIME type, e.g. video/mp4 */
    public String getFormat() {
        return format;
    }

    /** video codec MIME type, e.g. video/avc */
    public String getCodec() {
        return codec;
    }
}
