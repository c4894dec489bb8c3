/*
 * Makes Robolectric's MediaExtractor report a real file's tracks. The first setDataSource call for
 * a path runs ffprobe and turns each audio or video stream into a MediaFormat carrying a
 * device-style MIME type and, for video, a size; each format is registered through addTrack before
 * the base setDataSource runs. Tracks carry empty sample data, so only the track list and its
 * formats mean anything.
 */
package mobi.ixvaren.app.ffeditor.testing;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

/**
 * Host shadow of MediaExtractor: setDataSource(path) lists the real file's tracks (MIME, size) read
 * with ffprobe, as a device does. Samples are not read. Use with @Config(shadows = MediaExtractorShadow.class).
 */
@Implements(MediaExtractor.class)
public class MediaExtractorShadow extends ShadowMediaExtractor {
    /**
     * Static and shared by every extractor: add returns false for a path already seen, so a second
     * extractor on the same file does not register its tracks twice.
     */
    private static final Set<String> probed = new HashSet<>();
    /**
     * Pairs of ffprobe codec name and MIME type; a codec that is not listed falls back to
     * type/name, e.g. a "prores" video stream gives "video/prores".
     */
    private static final String[] MIMES = {"h264", "video/avc", "hevc", "video/hevc", "mpeg4", "video/mp4v-es",
            "h263", "video/3gpp", "vp8", "video/x-vnd.on2.vp8", "vp9", "video/x-vnd.on2.vp9", "av1", "video/av01",
            "aac", "audio/mp4a-latm", "mp3", "audio/mpeg", "opus", "audio/opus", "vorbis", "audio/vorbis",
            "amr_nb", "audio/3gpp", "flac", "audio/flac"};

    @Implementation
    protected void setDataSource(String path) {
        if (probed.add(path)) {
            // Each stream comes out as one line of comma-separated key=value fields, such as
            // "codec_name=h264,codec_type=video,width=1920,height=1080"; when ffprobe fails, out
            // is null and no track is added.
            byte[] out = Ffprobe.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,width,height",
                    "-of", "csv=p=0:nk=0", path);
            for (String line : out == null ? new String[0] : new String(out).trim().split("\n")) {
                String name = null, type = null;
                int w = 0, h = 0;
                for (String kv : line.split(",")) {
                    String[] p = kv.split("=", 2);
                    // Fields without '=' are skipped.
                    if (p.length < 2) continue;
                    if (p[0].equals("codec_name")) name = p[1];
                    if (p[0].equals("codec_type")) type = p[1];
                    if (p[0].equals("width")) w = Integer.parseInt(p[1]);
                    if (p[0].equals("height")) h = Integer.parseInt(p[1]);
                }
                // Subtitle and data streams, and lines without a codec name, are dropped, so the
                // track count covers audio and video only.
                if (name == null || !("video".equals(type) || "audio".equals(type))) continue;
                String mime = type + "/" + name;
                for (int i = 0; i < MIMES.length; i += 2) {
                    if (MIMES[i].equals(name)) mime = MIMES[i + 1];
                }
                MediaFormat f = new MediaFormat();
                f.setString(MediaFormat.KEY_MIME, mime);
                // Audio lines give no width, so w stays 0 and no size keys are set; height is only
                // set together with width.
                if (w > 0) {
                    f.setInteger(MediaFormat.KEY_WIDTH, w);
                    f.setInteger(MediaFormat.KEY_HEIGHT, h);
                }
                // Tracks are keyed by a DataSource made from the path, the same path the base
                // setDataSource below is given.
                addTrack(DataSource.toDataSource(path), f, new byte[0]);
            }
        }
        super.setDataSource(path);
    }
}
