package mobi.ixvaren.app.ffeditor.testing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what a device's media framework reports about a file, with the machine's ffprobe/ffmpeg.
 * Used by the host shadows (MetadataRetrieverShadow, FfprobeMediaInfo).
 */
public final class Ffprobe {
    private Ffprobe() {
    }

    /** runs a command, returns its stdout (null when it fails) */
    static byte[] run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            }
            return p.waitFor() == 0 ? out.toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stream and format facts as "key=value" pairs: format.duration, format.bit_rate, format.format_name,
     * video.width/height/nb_frames/r_frame_rate/rotation, has_audio, has_video. Null when the file is no media.
     */
    public static Map<String, String> probe(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        byte[] b = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration,bit_rate,format_name:stream=codec_type,width,height,nb_frames,r_frame_rate:stream_tags=rotate"
                        + ":stream_side_data=rotation",
                "-of", "flat", path);
        if (b == null) {
            return null;
        }
        Map<String, String> m = new HashMap<>();
        List<String> types = new ArrayList<>();
        for (String line : new String(b).split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String k = line.substring(0, eq), v = line.substring(eq + 1).replace("\"", "");
            if (k.startsWith("format.")) {
                m.put(k, v);
            } else if (k.endsWith(".codec_type")) {
                types.add(v);
                m.put("has_" + v, "yes");
                if ("video".equals(v)) m.put("video.index", k.split("\\.")[2]);
            }
        }
        String vi = m.get("video.index");
        if (vi != null) {
            String prefix = "streams.stream." + vi + ".";
            for (String line : new String(b).split("\n")) {
                if (!line.startsWith(prefix)) continue;
                int eq = line.indexOf('=');
                String k = line.substring(prefix.length(), eq), v = line.substring(eq + 1).replace("\"", "");
                if (k.equals("tags.rotate") || k.endsWith(".rotation")) k = "rotation";
                m.put("video." + k, v);
            }
        }
        m.put("tracks", String.valueOf(types.size()));
        return m;
    }

    /** duration in ms, 0 if unknown */
    public static int durationMs(Map<String, String> m) {
        try {
            return (int) Math.round(Double.parseDouble(m.get("format.duration")) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** one frame at timeUs, decoded (null if none) */
    public static android.graphics.Bitmap frameBitmap(String path, long timeUs) {
        byte[] png = frame(path, timeUs, 0, 0);
        return png == null ? null : android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** one frame at timeUs as PNG bytes, scaled to w x h when both are > 0 */
    public static byte[] frame(String path, long timeUs, int w, int h) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-ss",
                String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path, "-frames:v", "1"));
        if (w > 0 && h > 0) {
            cmd.addAll(Arrays.asList("-vf", "scale=" + w + ":" + h));
        }
        cmd.addAll(Arrays.asList("-f", "image2pipe", "-vcodec", "png", "-"));
        byte[] png = run(cmd.toArray(new String[0]));
        return png == null || png.length == 0 ? null : png;
    }
}
