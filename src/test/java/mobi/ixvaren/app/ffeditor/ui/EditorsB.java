package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.ui.edit.BaseEditor;
import mobi.ixvaren.app.lib.view.CustVideoView;

/** Test helpers of editB's job tests: the started app with a clip, its tools popup, ffmpeg waits, frame diffs. */
public final class EditorsB {
    private EditorsB() {
    }

    /** A 3 s 320x240 clip (testsrc, 10 fps) with a sine sound, or without sound. */
    public static String clip(File dir, String name, boolean sound) throws Exception {
        File f = new File(dir, name);
        ProcessBuilder pb = sound
                ? new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "libx264", "-crf", "12", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath())
                : new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=3",
                "-c:v", "libx264", "-crf", "12", "-pix_fmt", "yuv420p", f.getPath());
        assertTrue(pb.inheritIO().start().waitFor() == 0);
        return f.getPath();
    }

    /** The started app on the clip. */
    public static VideoActivity start(String clip) throws Exception {
        return (VideoActivity) Start.launch(clip).get();
    }

    /** Picks the tool with this code in the tools popup, as a tap on its row does. */
    public static BaseEditor open(VideoActivity activity, int code) {
        for (int i = 0; i < activity.toolList.size(); i++) {
            if (activity.toolList.get(i).getCode() == code) {
                new ToolMenuClickListener(activity).onItemClick(null, i);
                Start.runLooper(Duration.ofMillis(500));
                return activity.currentEditor;
            }
        }
        throw new AssertionError("no tool " + code);
    }

    public static BaseEditor current(VideoActivity activity) {
        return activity.currentEditor;
    }

    /** Name of the edit on top of the undo stack, null if none. */
    public static String lastEdit(VideoActivity activity) {
        return activity.undoStack.isEmpty() ? null : activity.undoStack.peek().name;
    }

    /** Runs the main looper until done (ffmpeg and frame threads report through it), 60 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Share of pixels (0..1) whose colour moved by more than 100 (sum of |dR|+|dG|+|dB|) between the videos' frames at timeMs. */
    public static double changed(String a, String b, long timeMs) throws Exception {
        BufferedImage x = ImageIO.read(new ByteArrayInputStream(Ffprobe.frame(a, timeMs * 1000, 160, 120)));
        BufferedImage y = ImageIO.read(new ByteArrayInputStream(Ffprobe.frame(b, timeMs * 1000, 160, 120)));
        int n = 0;
        for (int j = 0; j < 120; j++) {
            for (int i = 0; i < 160; i++) {
                if (moved(x.getRGB(i, j), y.getRGB(i, j))) {
                    n++;
                }
            }
        }
        return n / (160.0 * 120);
    }

    private static boolean moved(int p, int q) {
        return Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255)) > 100;
    }

    /** Bounds {left, top, right, bottom} in video pixels of what changed (as in changed) between the videos' frames at timeMs. */
    public static int[] changedBounds(String a, String b, long timeMs) throws Exception {
        BufferedImage x = ImageIO.read(new ByteArrayInputStream(Ffprobe.frame(a, timeMs * 1000, 0, 0)));
        BufferedImage y = ImageIO.read(new ByteArrayInputStream(Ffprobe.frame(b, timeMs * 1000, 0, 0)));
        int[] r = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int j = 0; j < x.getHeight(); j++) {
            for (int i = 0; i < x.getWidth(); i++) {
                if (moved(x.getRGB(i, j), y.getRGB(i, j))) {
                    r = new int[]{Math.min(r[0], i), Math.min(r[1], j), Math.max(r[2], i + 1), Math.max(r[3], j + 1)};
                }
            }
        }
        return r;
    }

    /** Where view lies on the picture that video shows, in the video's pixels: {left, top, right, bottom}. */
    public static int[] inVideo(View view, CustVideoView video) {
        int[] v = new int[2];
        int[] p = new int[2];
        view.getLocationOnScreen(v);
        video.getLocationOnScreen(p);
        float s = video.getVideoWidth() / (float) video.getScaleVideoWidth();
        float left = (v[0] - p[0] - (video.getWidth() - video.getScaleVideoWidth()) / 2f) * s;
        float top = (v[1] - p[1] - (video.getHeight() - video.getScaleVideoHeight()) / 2f) * s;
        return new int[]{Math.round(left), Math.round(top), Math.round(left + view.getWidth() * s), Math.round(top + view.getHeight() * s)};
    }

    /** inner is not empty and lies within outer, give or take 2 px. */
    public static void assertInside(int[] outer, int[] inner) {
        String both = java.util.Arrays.toString(inner) + " in " + java.util.Arrays.toString(outer);
        assertTrue(both, inner[2] > inner[0] && inner[0] >= outer[0] - 2 && inner[1] >= outer[1] - 2 && inner[2] <= outer[2] + 2 && inner[3] <= outer[3] + 2);
    }
}
