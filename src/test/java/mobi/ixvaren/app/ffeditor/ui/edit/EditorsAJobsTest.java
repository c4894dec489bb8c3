/*
 * Runs the editing tools end to end on a started VideoActivity under Robolectric, with the real
 * ffmpeg and ffprobe doing the media work. Each test opens a tool by its index through
 * EditorsB.open or EditorsA.openHead and sets it through its fields, clicks and drags. Then ok
 * presses OK, waits for activity.videoPath to change, checks the undo title and probes the new
 * file. setUp makes a fresh clip and activity and tries to start the AppServer; tearDown
 * unregisters the activity from the EventBus and stops the server if this run started it. The
 * static click, drag and settle helpers are shared with EditorsARulesTest.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static mobi.ixvaren.app.ffeditor.ui.EditorsB.await;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.changed;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MediaExtractorShadow;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.ui.EditorsA;
import mobi.ixvaren.app.ffeditor.ui.EditorsB;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapters.ScreenAdapter;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;

/** editA's jobs from the started app: open the tool, set it, OK, check the new current video with ffprobe. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsAJobsTest {
    /**
     * Each test gets its own folder for the generated clips, and JUnit deletes it afterwards, so a
     * file name such as clip.mp4 can be reused across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stays null when port 10080 is already bound, which is why tearDown checks it before
     * stopping.
     */
    private AppServer server;
    /**
     * The untouched input clip, kept as the reference that the edited frames are compared against.
     */
    private String clip;
    /**
     * Replaced in tests that need another input; each replacement unregisters the old activity
     * first, because only the current one is unregistered in tearDown.
     */
    private VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        try {
            // The port is fixed, so parallel or overlapping runs collide; the BindException is
            // swallowed and the running server is used instead.
            server = AppServer.start(10080);
        } catch (java.net.BindException e) {
            // another run holds the port: its server answers
        }
        FfprobeMediaInfo.install();
        // The flag is true here and false for the mute clip in EditorsARulesTest, whose result has
        // one track; results of this clip are expected to have two tracks.
        clip = EditorsB.clip(tmp.getRoot(), "clip.mp4", true);
        activity = EditorsB.start(clip);
    }

    @After
    public void tearDown() {
        // the bus outlives the test: a left-over activity would take the next test's RefreshEvents
        EventBus.getDefault().unregister(activity);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Clicks alone leave posted work queued; running the looper for 100 ms lets popups, dialogs
     * and listeners act before the test asserts.
     */
    static void click(View v) {
        v.performClick();
        Start.runLooper(Duration.ofMillis(100));
    }

    /**
     * Drags along the vertical middle of the view, where the range bar's thumbs sit.
     */
    static void drag(View v, float fromX, float toX) {
        drag(v, fromX, v.getHeight() / 2f, toX, v.getHeight() / 2f);
    }

    /**
     * Sends DOWN, a MOVE halfway, a MOVE at the end and UP, 50 ms apart on one gesture start time.
     * For example, 0 to 100 moves through 50, so views that track movement see an in-between step
     * and not only a jump.
     */
    static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Waits until no ffmpeg run (e.g. the keyframe check) is going on. */
    static void settle() throws InterruptedException {
        // Advancing the looper first lets a run that is queued on opening begin; otherwise the
        // isRunning check could pass before it starts.
        Start.runLooper(Duration.ofMillis(300));
        await(() -> !FfmpegCommand.isRunning());
    }

    /** OK; waits for the new current video; checks the undo entry; returns ffprobe's facts of it. */
    private Map<String, String> ok(int titleRes) throws Exception {
        // Remembered so the wait below ends only once a new output replaces the current video.
        String before = activity.videoPath;
        click(activity.findViewById(R.id.okBtn));
        await(() -> !before.equals(activity.videoPath));
        // The newest undo entry must carry the tool's title, which proves the result went through
        // the edit history.
        assertEquals(activity.getString(titleRes), EditorsB.lastEdit(activity));
        return Ffprobe.probe(activity.videoPath);
    }

    /**
     * Width and height are compared as one "WxH" string so a failure shows both, and the duration
     * may differ by up to 300 ms.
     */
    private static void size(Map<String, String> p, int w, int h, int ms) {
        assertEquals(w + "x" + h, p.get("video.width") + "x" + p.get("video.height"));
        assertEquals(ms, Ffprobe.durationMs(p), 300);
    }

    @Test
    public void trimKeepsTheRangeAfterTheGopReencode() throws Exception {
        String gop = EditorsA.longGopClip(tmp.getRoot());
        // The setUp activity is unregistered before being replaced, or it would keep taking
        // RefreshEvents.
        EventBus.getDefault().unregister(activity);
        activity = EditorsB.start(gop);
        CutController e = (CutController) open(activity, 0);
        // Waits for the keyframe check that opening the trim tool runs; the warning dialog appears
        // only after it.
        settle();
        // one keyframe in 5 s: the warning offers a re-encode with a keyframe a second
        SweetAlertDialog warn = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, warn.getAlerType());
        // Accepting the warning re-encodes the input; the await then needs both a new inputPath
        // and no ffmpeg still running.
        click(warn.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        await(() -> !gop.equals(e.inputPath) && !FfmpegCommand.isRunning());
        settle();
        // Five keyframes in the 5 s clip means one a second after the re-encode.
        assertEquals(5, EditorsA.keyframes(e.inputPath));
        assertEquals(activity.getString(R.string.str_preprocessing), EditorsB.lastEdit(activity));
        // The track runs between half-thumb margins: with a 12 dp thumb at xxhdpi (density 3) that
        // is 36 px. A time t maps to x = 18 + (w - 36) * t / 5000, so 1040 ms lands a little past
        // a fifth of the track.
        float w = e.rangeBar.getWidth(), thumb = 12 * activity.getResources().getDisplayMetrics().density;
        // The left thumb is grabbed at its start position and the right one at the far end, each
        // then dragged to its time.
        drag(e.rangeBar, thumb / 2, thumb / 2 + (w - thumb) * 1040 / 5000f);
        drag(e.rangeBar, w - thumb / 2, thumb / 2 + (w - thumb) * 2040 / 5000f);
        assertEquals(1040, e.leftProgress, 30);
        assertEquals(2040, e.rightProgress, 30);
        Map<String, String> p = ok(R.string.title_cuttime);
        // stream copy starts at the keyframe at 1 s: up to one GOP more than the range
        int ms = Ffprobe.durationMs(p);
        // The chosen range is 1000 ms (1040 to 2040); the bounds allow for keyframe alignment and
        // rounding.
        assertTrue(ms + " ms", ms >= 950 && ms <= 1600);
        // Two tracks: the trim keeps the sound.
        assertEquals("2", p.get("tracks"));
    }

    @Test
    public void cropFollowsTheChosenRatio() throws Exception {
        String wide = new java.io.File(tmp.getRoot(), "wide.mp4").getPath();
        // Builds a 480x270 (16:9), 3 s test pattern with the ffmpeg on the PATH; exit code 0 is
        // required before the app sees it.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=480x270:rate=10:duration=3",
                "-pix_fmt", "yuv420p", wide).inheritIO().start().waitFor());
        EventBus.getDefault().unregister(activity);
        activity = EditorsB.start(wide);
        // a locale with other digits: the crop filter still gets ASCII ones
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("fa"));
        // the frame lies exactly on the picture: 4:3 of 16:9 and then 1:1 of 4:3 take its whole height
        for (int item = 4; item >= 2; item -= 2) {
            // The tool is reopened each round because OK closes it and the second crop must start
            // from the new current video.
            CutEditor e = (CutEditor) open(activity, 1);
            ((ScreenAdapter) ((RecyclerView) e.ratioPopup.getContentView().findViewById(R.id.itemPicker)).getAdapter()).selectItem(item);
            assertEquals(item == 4 ? "4:3" : "1:1", e.screenText.getText().toString());
            // Item 4 expects width 360 and item 2 expects 270; the height stays 270 and the length
            // 3 s.
            size(ok(R.string.title_cutsize), item == 4 ? 360 : 270, 270, 3000);
        }
    }

    @Test
    public void scaleFollowsTheBar() throws Exception {
        ScaleController e = (ScaleController) open(activity, 2);
        // The locale is set after the tool opens, so the size label and the command are built
        // under Persian digits.
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("fa"));
        // Progress 50 halves 320x240 to 160x120, as the label shows before OK.
        e.scaleSeekBar.setProgress(50);
        assertEquals("160x120", e.scaleSizeText.getText().toString());
        size(ok(R.string.title_scale), 160, 120, 3000);
    }

    @Test
    public void reverseTurnsFramesAround() throws Exception {
        ReverseController e = (ReverseController) open(activity, 3);
        // For reverse, OK first shows the options popup and starts nothing; the job begins only
        // once an option is picked.
        click(activity.findViewById(R.id.okBtn));
        assertTrue(e.optionsPopup.isShowing());
        String before = activity.videoPath;
        // The wait and the undo check are done inline here because the job starts from this popup
        // button and not from OK.
        click(e.optionsPopup.getContentView().findViewById(R.id.op4));
        await(() -> !before.equals(activity.videoPath));
        assertEquals(activity.getString(R.string.title_reverse), EditorsB.lastEdit(activity));
        Map<String, String> p = Ffprobe.probe(activity.videoPath);
        size(p, 320, 240, 3000);
        assertEquals("2", p.get("tracks"));
        // the first frame is the old last one
        assertTrue(EditorsA.diff(EditorsA.frame(activity.videoPath, 0, 160, 120), EditorsA.frame(clip, 2900, 160, 120), false) < 10);
    }

    @Test
    public void speedRetimesTheMiddleOnly() throws Exception {
        SpeedController e = (SpeedController) open(activity, 4);
        // Waits for ffmpeg runs started on opening, such as the keyframe check, before the
        // controls are set.
        settle();
        ((SeekBar) e.speedPopup.getContentView().findViewById(R.id.seekbar)).setProgress(200);
        assertEquals(2f, e.speed, 1e-6);
        // The time button opens the thumbnail strip popup, used to pick the part to retime.
        click(activity.findViewById(R.id.timeBtn));
        View strip = e.thumbnailPopup.getContentView().findViewById(R.id.thumbnailView);
        // Drags target thirds of the strip container's width; on the 3 s clip the left end goes to
        // 1 s and the right end to 2 s.
        float w = e.thumbnailPopup.getContentView().findViewById(R.id.ll_thumbnail).getWidth();
        // The right end is grabbed at the strip's own right edge and pulled to two thirds.
        drag(strip, 0, w / 3);
        drag(strip, strip.getWidth(), w * 2 / 3);
        assertEquals(1000, e.startMs, 60);
        Map<String, String> p = ok(R.string.title_speed);
        // 1 s head + 1 s at double speed + 1 s tail
        size(p, 320, 240, 2500);
        assertEquals("2", p.get("tracks"));
    }

    @Test
    @Config(shadows = MediaExtractorShadow.class) // tells which sound can be copied
    public void joinAddsAPickedClip() throws Exception {
        // Index 8 opens the join panel, which starts with the current clip.
        JoinPanel e = (JoinPanel) open(activity, 8);
        // the first clip's name, another size and a sound that is not copied
        String second = new java.io.File(tmp.newFolder("other"), "clip.mp4").getPath();
        // The second clip is 640x480, 3 s long, with a sine tone coded as MP3. It sits in its own
        // folder so its name can match the first clip's.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc2=size=640x480:rate=10:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-pix_fmt", "yuv420p", "-c:a", "libmp3lame", second).inheritIO().start().waitFor());
        // the insert button of the selected clip asks the picker for more
        click(activity.findViewById(R.id.insertBtn2));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(second);
        // Answers the picker's request with the same intent, RESULT_OK and the chosen paths under
        // "picker_result".
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        assertEquals(2, e.clips.size());
        Map<String, String> p = ok(R.string.title_joint);
        // padded to 9:16, one after the other
        size(p, 320, 568, 6000);
        assertEquals("2", p.get("tracks"));
        // A frame at 1 s comes from the first clip; 320x240 centred in 320x568 leaves (568 - 240)
        // / 2 = 164 rows of padding above it, so rows 164 to 403 must match the original.
        assertTrue(EditorsA.diff(EditorsA.frame(activity.videoPath, 1000, 320, 568).getSubimage(0, 164, 320, 240), EditorsA.frame(clip, 1000, 320, 240), false) < 10);
    }

    @Test
    public void textIsBurntInItsWindow() throws Exception {
        VideoSizeEditor e = (VideoSizeEditor) open(activity, 9);
        settle();
        // The insert button opens an AlertDialog whose view is the EditText for the text.
        click(activity.findViewById(R.id.insertBtn));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(d).getView();
        input.setText("HELLO");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.runLooper(Duration.ofMillis(300));
        // One child in the overlay layout means the text box was added.
        assertEquals(1, e.overlayLayout.getChildCount());
        // opacity alone keeps the text white
        SeekBar opacity = e.opacityPopup.getContentView().findViewById(R.id.sb_opaque);
        opacity.setProgress(50);
        // Progress 50 must give alpha 0x7f, about half of 255, over unchanged white RGB
        // (0xffffff).
        assertEquals(0x7fffffff, ((android.widget.TextView) e.overlayLayout.getChildAt(0).findViewById(R.id.textView)).getCurrentTextColor());
        // Opacity is put back to full so the burnt-in text is clearly visible in the changed-pixel
        // bounds.
        opacity.setProgress(100);
        // dragged from where it appears to the middle of the picture
        View text = e.overlayLayout.getChildAt(0);
        int[] at = new int[2];
        int[] to = new int[2];
        text.getLocationOnScreen(at);
        e.videoView.getLocationOnScreen(to);
        // Both points are in screen coordinates, from the text box's centre to the video view's
        // centre.
        float fromX = at[0] + text.getWidth() / 2f, fromY = at[1] + text.getHeight() / 2f;
        float toX = to[0] + e.videoView.getWidth() / 2f, toY = to[1] + e.videoView.getHeight() / 2f;
        drag(text, fromX, fromY, toX, toY);
        Start.runLooper(Duration.ofMillis(300));
        // Taken after the drag, so it records where the label sits against the video view.
        int[] label = EditorsB.inVideo(text.findViewById(R.id.textView), e.videoView);
        // Sets the text's window to start at 1 s, so the frame at 500 ms must stay unchanged while
        // the one at 2000 ms shows the text.
        e.startTime = 1000;
        Map<String, String> p = ok(R.string.title_text);
        size(p, 320, 240, 3000);
        // the text is where it was put, without the box's handles, and only in its time window
        EditorsB.assertInside(label, EditorsB.changedBounds(clip, activity.videoPath, 2000));
        assertTrue(changed(clip, activity.videoPath, 500) < 0.0001);
    }

    @Test
    public void splitPutsClipsSideBySide() throws Exception {
        SplitPanel e = (SplitPanel) open(activity, 10);
        // a white clip as wide as the first but twice as high, in a locale with other digits
        String tall = new java.io.File(tmp.getRoot(), "tall.mp4").getPath();
        // A white 320x480 clip, the first one's width at twice its height, which makes the scaling
        // in its cell visible.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=white:size=320x480:rate=10:duration=3",
                "-pix_fmt", "yuv420p", tall).inheritIO().start().waitFor());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(tall);
        // The picker result is delivered straight to the panel with request code 4, without going
        // through the activity.
        e.onActivityResult(4, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("fa"));
        click(e.typePopup.getContentView().findViewById(R.id.quarBtn));
        // The quarter button selects split type 4, four cells in a 640x480 frame.
        assertEquals(4, e.splitType);
        size(ok(R.string.title_split), 640, 480, 3000);
        // it is halved and padded into its cell: black beside it, white in the middle
        java.awt.image.BufferedImage f = EditorsA.frame(activity.videoPath, 1000, 640, 480);
        // If the white clip fills the cell spanning x 320 to 639 and y 0 to 239, halving it gives
        // 160x240 centred at x 400 to 559. So x 340 is black padding and x 480 is white; & 0xff
        // reads the blue channel.
        assertTrue((f.getRGB(340, 120) & 0xff) < 0x20 && (f.getRGB(480, 120) & 0xff) > 0xe0);
    }

    @Test
    public void flipMirrorsTheFrames() throws Exception {
        FlipController e = (FlipController) open(activity, 13);
        // The left-right button both picks the flip and applies it to the preview; OK then renders
        // it.
        click(e.flipPopup.getContentView().findViewById(R.id.lrBtn));
        size(ok(R.string.title_flip), 320, 240, 3000);
        // The last argument of diff is true here, as in the other mirroring check, against a
        // left-right flip of the source.
        assertTrue(EditorsA.diff(EditorsA.frame(activity.videoPath, 1000, 160, 120), EditorsA.frame(clip, 1000, 160, 120), true) < 10);
    }

    @Test
    public void colourBrightens() throws Exception {
        ColorController e = (ColorController) open(activity, 14);
        click(activity.findViewById(R.id.lightBtn));
        // Progress 15 on the brightness bar must map to 0.5.
        e.seekBar.setProgress(15);
        assertEquals(0.5f, e.brightness, 1e-6);
        size(ok(R.string.title_color), 320, 240, 3000);
        // The frame at 1 s must differ strongly from the source, measured by EditorsB.changed.
        assertTrue(changed(clip, activity.videoPath, 1000) > 0.5);
    }

    @Test
    public void keyframeIntervalIsApplied() throws Exception {
        KeyframeController e = (KeyframeController) open(activity, 18);
        settle();
        // Settling lets the info text show the clip's current keyframe figure, which contains 30.
        assertTrue(e.infoText.getText().toString().contains("30"));
        e.intervalSeek.setProgress(5);
        Map<String, String> p = ok(R.string.title_keyframe);
        size(p, 320, 240, 3000);
        // After interval 5 was applied, the 3 s result must hold exactly six keyframes.
        assertEquals(6, EditorsA.keyframes(activity.videoPath));
    }

    @Test
    public void rotateTurnsLeft() throws Exception {
        RotateController e = (RotateController) open(activity, 19);
        click(e.rotatePopup.getContentView().findViewById(R.id.lrBtn));
        // Turning by 90 degrees swaps the sides: 320x240 becomes 240x320.
        size(ok(R.string.title_rotate), 240, 320, 3000);
    }

    @Test
    public void polygonFramesAreRebuiltWithTheSound() throws Exception {
        FillColorPanel e = (FillColorPanel) open(activity, 24);
        // The colour button switches the polygons to filled ones.
        click(e.monoColorPopup.getContentView().findViewById(R.id.colorBtn));
        assertTrue(e.filled);
        Map<String, String> p = ok(R.string.title_poly);
        size(p, 320, 240, 3000);
        // The polygon frames are rebuilt, yet the sound track must still be there.
        assertEquals("2", p.get("tracks"));
        assertTrue(changed(clip, activity.videoPath, 1000) > 0.05);
    }

    @Test
    public void customCommandRunsAndIsSavedAsATool() throws Exception {
        CustomToolController e = (CustomToolController) EditorsA.openHead(activity, 30);
        // -an drops the sound, so the result has one track.
        e.paramsEdit.setText("-vf hflip -an");
        // saving asks for a good run first; the run then opens the save dialog
        click(activity.findViewById(R.id.saveBtn));
        assertTrue(e.saveAfterExport);
        Map<String, String> p = ok(R.string.str_custom_tool);
        size(p, 320, 240, 3000);
        assertEquals("1", p.get("tracks"));
        assertTrue(EditorsA.diff(EditorsA.frame(activity.videoPath, 1000, 160, 120), EditorsA.frame(clip, 1000, 160, 120), true) < 10);
        // A good run records the command as the first history row.
        assertEquals("-vf hflip -an", e.historyCmds.get(0).cmdText);
        // The run that succeeded opened the save dialog because saveAfterExport was set.
        assertTrue(e.saveDialog.isShowing());
        ((EditText) e.saveDialog.findViewById(R.id.nameTv)).setText("mirror");
        ((EditText) e.saveDialog.findViewById(R.id.descTv)).setText("mirror, no sound");
        click(e.saveDialog.findViewById(R.id.saveBtn));
        Start.runLooper(Duration.ofMillis(300));
        // Saving adds the command as a tool under the given name.
        assertTrue(EditorsA.toolTitles(activity).contains("mirror"));
    }

    @Test
    public void batchRunsPickedToolsInOrder() throws Exception {
        // Registers two custom tools: half scales to 160x120 and turn transposes by 90 degrees.
        mobi.ixvaren.app.ffeditor.utils.AppUtils.registerCustomTool(mobi.ixvaren.app.ffeditor.utils.AppUtils.createCustomTool("half",
                java.util.Collections.singletonList(new mobi.ixvaren.app.ffeditor.beans.CustomCmdBean("-vf scale=160:120", "half")), "d"));
        mobi.ixvaren.app.ffeditor.utils.AppUtils.registerCustomTool(mobi.ixvaren.app.ffeditor.utils.AppUtils.createCustomTool("turn",
                java.util.Collections.singletonList(new mobi.ixvaren.app.ffeditor.beans.CustomCmdBean("-vf transpose=1", "turn")), "d"));
        BatchController e = (BatchController) EditorsA.openHead(activity, 29);
        // OK with nothing picked opens the tool picker popup and does not run.
        click(activity.findViewById(R.id.okBtn));
        assertTrue(e.popup.isShowing());
        ToolItemClickListener pick = new ToolItemClickListener(e);
        // Clicks every listed tool in list order; two picks are expected.
        for (int i = 0; i < e.toolItems.size(); i++) {
            pick.onItemClick(null, i);
        }
        assertEquals(2, e.pickedItems.size());
        Map<String, String> p = ok(R.string.str_batch);
        // In the order half then turn: 320x240 → 160x120 → 120x160. The reverse order would end at
        // 160x120, so this size proves the order.
        size(p, 120, 160, 3000);
    }
}
