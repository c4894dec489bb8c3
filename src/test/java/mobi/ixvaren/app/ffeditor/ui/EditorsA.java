package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.ui.edit.BaseEditor;

/** Test helpers of editA's tests: head tools, clips with a long GOP, frames and keyframes of a video. */
public final class EditorsA {
    private EditorsA() {
    }

    /** Picks the head tool (30 custom, 29 batch) as a tap on its row does. */
    public static BaseEditor openHead(VideoActivity activity, int code) {
        for (int i = 0; i < activity.headToolList.size(); i++) {
            if (activity.headToolList.get(i).getCode() == code) {
                new ToolMenuActionListener(activity).onItemClick(null, i);
                Start.runLooper(Duration.ofMillis(500));
                return activity.currentEditor;
            }
        }
        throw new AssertionError("no head tool " + code);
    }

    /** Titles of the tools list. */
    public static java.util.List<String> toolTitles(VideoActivity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object item : activity.toolList) {
            out.add(((mobi.ixvaren.app.ffeditor.ui.model.ToolItem) item).getTitle());
        }
        return out;
    }

    /** A 5 s 320x240 clip (10 fps, sound) whose only keyframe is the first frame. */
    public static String longGopClip(File dir) throws Exception {
        File f = new File(dir, "gop.mp4");
        assertTrue(new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=5",
                "-f", "lavfi", "-i", "sine=duration=5", "-c:v", "libx264", "-g", "50", "-sc_threshold", "0", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", f.getPath()).inheritIO().start().waitFor() == 0);
        return f.getPath();
    }

    /** A 2 s 320x240 clip with sound. */
    public static String shortClip(File dir) throws Exception {
        File f = new File(dir, "short.mp4");
        assertTrue(new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc2=size=320x240:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath())
                .inheritIO().start().waitFor() == 0);
        return f.getPath();
    }

    /** The frame at ms, 320x240 (scaled). */
    public static BufferedImage frame(String path, long ms, int w, int h) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(Ffprobe.frame(path, ms * 1000, w, h)));
    }

    /** Mean of |dR|+|dG|+|dB| between two same-size images; mirrored compares a with b flipped left-right. */
    public static double diff(BufferedImage a, BufferedImage b, boolean mirrored) {
        long sum = 0;
        int w = a.getWidth(), h = a.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = a.getRGB(x, y), q = b.getRGB(mirrored ? w - 1 - x : x, y);
                sum += Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255));
            }
        }
        return sum / (double) (w * h);
    }

    /** Number of keyframes of the video stream. */
    public static int keyframes(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-skip_frame", "nokey", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", path).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Integer.parseInt(out);
    }
}
