/*
 * Checks the shared helpers the editing jobs rely on, under Robolectric with native graphics so
 * that bitmaps hold real pixels. Output paths are built in the video_works directory from the
 * source's base name, and edit outputs count upward past files that already exist. Formatting is
 * pinned to exact strings. Images are checked by sampling a half-red, half-blue bitmap after
 * letterboxing, flipping and turning. The media test needs an ffmpeg binary on the PATH and reads
 * its clips through MetadataRetrieverShadow. Registering a custom tool must save a row and post
 * one ToolRefreshEvent, and DoubleSeekBar must report fractions with min never above max.
 */
package mobi.ixvaren.app.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.activeandroid.query.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.event.ToolRefreshEvent;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.utils.MediaFileInfo;
import mobi.ixvaren.app.lib.file.FileItem;
import mobi.ixvaren.app.lib.view.DoubleSeekBar;

/** The rules the editing jobs rest on in the shared helpers: paths, texts, sizes, images, the range bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedHelpersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void pathsOfOneNameMeetInOneDirAndNeverOverwriteTheSource() throws Exception {
        mobi.ixvaren.app.ffeditor.utils.AppUtils.init(ctx);
        String works = FileUtils.getDirPath(ctx, "video_works");
        assertTrue(new File(works).isDirectory());
        // A second call returns the same path, so callers may ask for a directory repeatedly.
        assertEquals(works, FileUtils.getDirPath(ctx, "video_works"));
        // After these calls the fonts directory is expected to already contain fonts.conf.
        assertTrue(new File(FileUtils.getDirPath(ctx, "fonts"), "fonts.conf").isFile());

        String src = "/sdcard/DCIM/my.clip.mp4";
        // Only the last dot splits off the extension, so my.clip stays whole. The suffix follows
        // an underscore, and a null extension keeps the source's mp4.
        assertEquals(works + "/my.clip_cut.mp4", mobi.ixvaren.app.ffeditor.utils.AppUtils.buildTempPath(ctx, src, "cut", null));
        // A slash in the suffix becomes an underscore, so the file stays in this directory, and
        // the given mp3 replaces mp4.
        assertEquals(works + "/my.clip_a_b.mp3", mobi.ixvaren.app.ffeditor.utils.AppUtils.buildTempPath(ctx, src, "a/b", "mp3"));
        String first = mobi.ixvaren.app.ffeditor.utils.AppUtils.buildEditOutputPath(ctx, src, 0);
        assertEquals(works + "/my.clip_e0.mp4", first);
        // the next edit of that output gets a new name, not a growing one
        assertEquals(works + "/my.clip_e1.mp4", mobi.ixvaren.app.ffeditor.utils.AppUtils.buildEditOutputPath(ctx, first, 1));
        // a count that names an existing file (the input, or one undo goes back to) moves on
        assertTrue(new File(first).createNewFile());
        // The _e0 already in the input name is replaced rather than extended, so the base stays
        // my.clip whatever the count.
        assertEquals(works + "/my.clip_e1.mp4", mobi.ixvaren.app.ffeditor.utils.AppUtils.buildEditOutputPath(ctx, first, 0));

        FileItem item = new FileItem("/a/b/my.clip.mp4");
        // The parent has no trailing slash, and the base name drops only the last extension.
        assertEquals("my.clip.mp4|my.clip|mp4|/a/b", item.getName() + "|" + item.getBaseName() + "|" + item.getExtension() + "|" + item.getParent());
        FileItem bare = new FileItem("/a/README");
        // A name without a dot has an empty extension and keeps the whole name as its base.
        assertEquals("README|", bare.getBaseName() + "|" + bare.getExtension());
    }

    @Test
    public void timesSizesAndLengthsAreFormattedInTheirUnits() {
        // This formatTime takes seconds, and minutes never roll into hours: 75 s gives 01:15 and
        // 3725 s gives 62:05.
        assertEquals("01:15", AppUtils.formatTime(75));
        assertEquals("62:05", AppUtils.formatTime(3725));
        // CommonUtils.formatTime takes milliseconds and drops the remainder, so 75999 ms is still
        // 01:15.
        assertEquals("01:15", CommonUtils.formatTime(75999));
        // assTime turns milliseconds into h:mm:ss.hh with hundredths: 3723450 ms is 1 h, 2 min and
        // 3.45 s.
        assertEquals("1:02:03.45", mobi.ixvaren.app.ffeditor.utils.AppUtils.assTime(3723450));
        assertEquals("512 B", AppUtils.formatSize(512));
        // Sizes step by 1024 and show one decimal, so 1536 B is 1.5 KB; below 1024 the plain byte
        // count is shown.
        assertEquals("1.5 KB", AppUtils.formatSize(1536));
        assertEquals("5.0 MB", AppUtils.formatSize(5L * 1024 * 1024));
        // The two ASCII letters count 1 each and the two CJK characters 2 each, giving 2 + 4 = 6.
        assertEquals(6, mobi.ixvaren.app.ffeditor.utils.AppUtils.getByteLength("ab\u4e2d\u6587"));
        // alignSize rounds 721 down to 720 and leaves 720 unchanged.
        assertEquals(720, mobi.ixvaren.app.ffeditor.utils.AppUtils.alignSize(721));
        assertEquals(720, mobi.ixvaren.app.ffeditor.utils.AppUtils.alignSize(720));
        // For this ffmpeg log only the final line is kept; the earlier lines and the blank line
        // are left out.
        assertEquals("Error while opening encoder",
                mobi.ixvaren.app.ffeditor.utils.AppUtils.formatErrorMessage("l1\nl2\n\nl3\nl4\nl5\nl6\nError while opening encoder\n"));
        // Null input gives an empty string, not null.
        assertEquals("", mobi.ixvaren.app.ffeditor.utils.AppUtils.formatErrorMessage(null));
        // The extension is matched regardless of case, and a path without one gives null.
        assertEquals("video/mp4", mobi.ixvaren.app.ffeditor.utils.AppUtils.getMimeType("/x/A.MP4"));
        assertEquals(null, mobi.ixvaren.app.ffeditor.utils.AppUtils.getMimeType("/x/noext"));
    }

    @Test
    public void imagesBecomeFramesOfOneSizeAndFlipOrTurnAsAsked() {
        // The left half is red and the right half blue, so sampling either side shows where each
        // half ended up.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int y = 0; y < 100; y++) {
            for (int x = 100; x < 200; x++) {
                wide.setPixel(x, y, Color.BLUE);
            }
        }
        String dir = FileUtils.getDirPath(ctx, "sessions");
        // saveBitmap returns the written File, and a non-zero length shows that data reached it.
        File png = ImageUtils.saveBitmap(wide, dir, "wide.png");
        assertTrue(png.length() > 0);
        // getImageSize gives width at index 0 and height at index 1.
        assertEquals("200x100", ImageUtils.getImageSize(png.getPath())[0] + "x" + ImageUtils.getImageSize(png.getPath())[1]);
        // letterboxed into 100x100: picture in the middle band, black above
        Bitmap frame = ImageUtils.loadScaledBitmap(png.getPath(), 100, 100);
        assertEquals(100, frame.getWidth());
        assertEquals(100, frame.getHeight());
        // The 2:1 picture scales to 100x50, centred so that it fills rows 25 to 74, which puts y 5
        // in the black band.
        assertEquals(Color.BLACK, frame.getPixel(50, 5));
        assertEquals(Color.RED, frame.getPixel(20, 50));
        assertEquals(Color.BLUE, frame.getPixel(80, 50));
        // flip mirrors left to right, so blue now sits at the left.
        Bitmap flipped = ImageUtils.flip(wide);
        assertEquals(Color.BLUE, flipped.getPixel(10, 50));
        // A 90-degree turn swaps the size to 100x200, and the old left (red) half ends up at the
        // top.
        Bitmap turned = ImageUtils.rotate(90, wide);
        assertEquals(100, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(50, 10));
        assertEquals(Color.BLUE, turned.getPixel(50, 190));
        // A null bitmap writes nothing, and the returned File names a path that does not exist.
        assertFalse(ImageUtils.saveBitmap(null, dir, "none.jpg").exists());
    }

    /**
     * Makes a 2-second 320x240, 25 fps test pattern from ffmpeg's lavfi source, plus a sine track
     * encoded as AAC when asked. -y overwrites a clip left by an earlier run, and a non-zero exit
     * fails the test.
     */
    private static String clip(File dir, String name, boolean withAudio) throws Exception {
        File out = new File(dir, name);
        java.util.List<String> cmd = new ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2"));
        if (withAudio) {
            cmd.addAll(java.util.Arrays.asList("-f", "lavfi", "-i", "sine=duration=2", "-c:a", "aac"));
        }
        // These options apply to the output, so they must stay ahead of its path.
        cmd.addAll(java.util.Arrays.asList("-pix_fmt", "yuv420p", out.getPath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out.getPath();
    }

    @Test
    @Config(shadows = MetadataRetrieverShadow.class)
    public void mediaInfoOfARealClipDrivesAudioAndSizeChoices() throws Exception {
        File dir = new File(FileUtils.getDirPath(ctx, "video_works"));
        String loud = clip(dir, "loud.mp4", true);
        String mute = clip(dir, "mute.mp4", false);
        MediaFileInfo info = new MediaFileInfo(loud);
        // Duration is in milliseconds and may differ by up to 100 ms from the 2000 ms the clip was
        // made with.
        assertEquals(2000, info.getDuration(), 100);
        assertEquals("320x240", info.getWidth() + "x" + info.getHeight());
        assertTrue(info.hasAudio());
        assertEquals("video/mp4", info.getFormat());
        assertFalse(new MediaFileInfo(mute).hasAudio());
        // With key 16 the clip with sound gives "yes" and the silent one gives null.
        assertEquals("yes", mobi.ixvaren.app.ffeditor.utils.AppUtils.getMetadata(loud, 16));
        assertEquals(null, mobi.ixvaren.app.ffeditor.utils.AppUtils.getMetadata(mute, 16));
        // Key 9 read as an int equals the duration MediaFileInfo reports.
        assertEquals(info.getDuration(), mobi.ixvaren.app.ffeditor.utils.AppUtils.getMetadataInt(loud, 9));
        // A missing file gives 0 rather than throwing.
        assertEquals(0, mobi.ixvaren.app.ffeditor.utils.AppUtils.getMetadataInt(new File(dir, "absent.mp4").getPath(), 9));
        String thumb = AppUtils.getVideoThumbnail(ctx, loud);
        // The thumbnail image keeps the clip's 320-pixel width.
        assertEquals(320, ImageUtils.getImageSize(thumb)[0]);
    }

    public static class ToolRefreshCounter {
        int count;

        @Subscribe
        public void onEvent(ToolRefreshEvent e) {
            count++;
        }
    }

    @Test
    public void registeringACustomToolSavesItAndRefreshesTheToolList() {
        ToolRefreshCounter counter = new ToolRefreshCounter();
        // The counter is registered before the tool so the event is caught, and the finally block
        // removes it so the default bus does not hold it into other tests.
        EventBus.getDefault().register(counter);
        try {
            CustomToolModel tool = mobi.ixvaren.app.ffeditor.utils.AppUtils.createCustomTool("gray",
                    new ArrayList<>(Collections.singletonList(new CustomCmdBean("-vf hue=s=0", "gray"))), "grayscale");
            mobi.ixvaren.app.ffeditor.utils.AppUtils.registerCustomTool(tool);
            // Each registration posts exactly one refresh event.
            assertEquals(1, counter.count);
            // The row is read back through the ORM by its command text, which is bound as a query
            // parameter.
            CustomToolModel saved = new Select().from(CustomToolModel.class).where("command_text = ?", "-vf hue=s=0").executeSingle();
            assertEquals("gray", saved.toolName);
        } finally {
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void rangeBarReportsTheDraggedThumbAsAFractionAndKeepsMinBelowMax() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleSeekBar bar = new DoubleSeekBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(1000, 100));
        activity.setContentView(root);
        // Measuring and laying out at 1000x100 gives the bar the width that the touch x positions
        // below are judged against.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 100);
        final float[] got = new float[2];
        // The listener receives min and max as fractions of the track.
        bar.setOnSeekBarChangeListener((b, min, max) -> {
            got[0] = min;
            got[1] = max;
        });
        drag(bar, 100, 500);   // near the min thumb
        // The min thumb dragged to x 500 of 1000 reads about 0.5 (within 0.03), while max stays at
        // exactly 1.
        assertEquals(0.5f, got[0], 0.03f);
        assertEquals(1f, got[1], 0f);
        drag(bar, 990, 200);   // the max thumb cannot pass the min one
        assertEquals(0.5f, got[0], 0.03f);
        // The max thumb stops at the min thumb, so min is unchanged and both report the same
        // value.
        assertEquals(got[0], got[1], 0f);
    }

    /**
     * Sends down, move and up 10 ms apart at y 50, the bar's vertical middle, so the bar sees a
     * single drag from one x to the other.
     */
    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 50, 0));
    }
}
