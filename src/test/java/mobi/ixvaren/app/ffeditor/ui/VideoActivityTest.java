/*
 * Robolectric tests of VideoActivity, started through Start.launch, mostly use a real eight-second
 * clip that makeClip renders once with the ffmpeg command-line tool, so ffmpeg must be on the
 * path. startWithVideo opens that clip by answering the photo picker request, clickTool opens a
 * tool from the tools popup by its title, and menu rebuilds the toolbar menu and reads it. Edits
 * run real ffmpeg jobs, which Start.awaitFfmpeg waits for. Results are then checked through the
 * activity's fields, the intents and broadcasts it sends, and Ffprobe readings of the output
 * files. The server tips test starts its own AppServer and posts to it directly.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.VideoLiveWallpaper;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.testing.Screen;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;
import mobi.ixvaren.app.ffeditor.ui.resize.ResizeDialog;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.BarrageView;
import mobi.ixvaren.app.lib.FileUtils;

/** The main screen, started as the launcher: open, play, tools, undo/redo, export. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoActivityTest {
    /**
     * Shared by all tests and written once to the temp directory; the tests only read it.
     */
    static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = new File(System.getProperty("java.io.tmpdir"), "va_clip.mp4");
        // Renders a 160x120 test pattern at 15 fps with a 440 Hz tone for 8 s, as yuv420p video
        // with AAC audio. These settings give the 8000 ms seek bar, the "00:08" total time, the
        // width 160 and the 15/1 frame rate that the tests expect.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "8", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath())
                .inheritIO().start();
        // A non-zero exit means ffmpeg failed or is missing, and every test depends on the clip.
        assertEquals(0, p.waitFor());
    }

    @Before
    public void setUp() {
        // Installed before every test, ahead of any activity launch.
        FfprobeMediaInfo.install();
    }

    @After
    public void tearDown() {
        // lets the bound buttons' click debounce (static) open again before the next test
        Start.runLooper(Duration.ofMillis(10));
    }

    private static VideoActivity start() throws Exception {
        // A null path opens the main screen with no video, showing the open buttons.
        return (VideoActivity) Start.launch(null).get();
    }

    /** opens clip as the picker's answer to the local-video button */
    private static VideoActivity startWithVideo() throws Exception {
        VideoActivity a = start();
        // The local-video button starts the picker for a result with request code 1.
        a.findViewById(R.id.localBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals("com.lling.photopicker.PhotoPickerActivity", pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(clip.getPath());
        // The result carries the chosen paths under "picker_result", here a list that holds only
        // the clip.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        // Half a second of looper time lets the video load and start playing before the test looks
        // at it.
        Start.runLooper(Duration.ofMillis(500));
        return a;
    }

    private static List<String> menu(VideoActivity a) {
        // Invalidating the menu and running the looper makes the menu rebuild for the current
        // state before its titles are read.
        a.invalidateOptionsMenu();
        Start.runLooper(Duration.ofMillis(10));
        return Screen.menu(a.toolbar.getMenu());
    }

    /** lays out a popup's content the way its window would */
    private static void layout(View v) {
        // 1080 px is the configured 360dp width at the xxhdpi factor of 3. No window lays out the
        // popup content here, so it is measured and laid out by hand for its list to bind rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1400);
    }

    /** clicks the tool titled title in the tools popup */
    private static void clickTool(VideoActivity a, String title) {
        // The tools button opens the popup; an index in its list matches the same index in
        // toolList.
        a.toolBtn.performClick();
        assertTrue(a.toolsPopup.isShowing());
        View content = a.toolsPopup.getContentView();
        layout(content);
        RecyclerView list = content.findViewById(R.id.toolsList);
        for (int i = 0; i < a.toolList.size(); i++) {
            if (a.toolList.get(i).getTitle().equals(title)) {
                // Scrolling only brings the target into range; the second layout binds its view
                // holder so that it can be found.
                list.scrollToPosition(i);
                layout(content);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.toolBtn).performClick();
                return;
            }
        }
        // Reached only when no tool in toolList has that title.
        throw new AssertionError("no tool " + title);
    }

    @Test
    public void startShowsOpenButtonsAndMenuAndAsksStorage() throws Exception {
        VideoActivity a = start();
        List<String> texts = Screen.texts(a.getWindow().getDecorView());
        // The assertion message is the full text list, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("[Video]", "[Images]", "[Link]", "[GIF]")));
        assertEquals(View.VISIBLE, a.openArea.getVisibility());
        // Before a video is open, neither the play button nor the progress bar is shown.
        assertFalse(a.playImage.isShown() || a.videoProgressBarParent.isShown());
        assertEquals(List.of("Settings", "Recommend", "Feedback"), menu(a));
        // The permission request made at start uses request code 3.
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedVideoPlaysAndPlaybackFollows() throws Exception {
        VideoActivity a = startWithVideo();
        assertEquals(clip.getPath(), a.videoPath);
        assertEquals(View.GONE, a.openArea.getVisibility());
        // the play controls show while the video starts
        assertTrue(a.playImage.isShown() && a.videoProgressBarParent.isShown());
        assertEquals("Play", a.getSupportActionBar().getTitle());
        assertTrue(a.mVideoView.isPlayingVideo());
        // The third argument is a tolerance: the maximum must be within 100 ms of 8000.
        assertEquals(8000, a.videoSeekbar.getMax(), 100);
        assertEquals("00:08", a.totalTimeTv.getText().toString());
        // 5.6 s of looper time advances playback and gives the play button time to hide itself.
        Start.runLooper(Duration.ofMillis(5600));
        assertEquals("00:06", a.currTimeTv.getText().toString());
        // the play button hid itself; a tap on the video brings it back, a tap on it pauses
        assertEquals(View.INVISIBLE, a.playImage.getVisibility());
        a.mVideoView.performClick();
        // The show action started by the tap runs through the looper.
        Start.runLooper(Duration.ofMillis(10));
        assertEquals(View.VISIBLE, a.playImage.getVisibility());
        a.playImage.performClick();
        assertFalse(a.mVideoView.isPlayingVideo());
        // Paused with no edits, undo and redo are labelled off and there is no "Add to work area".
        assertEquals(List.of("Undo (off)", "Redo (off)", "Close", "Details"), menu(a));
    }

    @Test
    public void everyToolOpensItsEditor() throws Exception {
        VideoActivity a = startWithVideo();
        // Maps a tool code to the simple class name of the editor it opens: codes 0 to 14 follow
        // the names in order, then codes 18 to 20 and 23 to 28 are set one by one.
        Map<Integer, String> editors = new HashMap<>();
        String[] names = {"CutController", "CutEditor", "ScaleController", "ReverseController", "SpeedController",
                "SubtitleEditor", "PipEditor", "TuyaPanel", "JoinPanel", "VideoSizeEditor", "SplitPanel", "OverlayEditor",
                "AudioEditor", "FlipController", "ColorController"};
        for (int i = 0; i < names.length; i++) {
            editors.put(i, names[i]);
        }
        editors.put(18, "KeyframeController");
        editors.put(19, "RotateController");
        editors.put(20, "SketchEditor");
        editors.put(23, "AsciiController");
        editors.put(24, "FillColorPanel");
        editors.put(25, "SpotlightPanel");
        editors.put(26, "SapNoisePanel");
        editors.put(27, "MosaicPanel");
        editors.put(28, "BeautySkinPanel");
        // Iterates a copy, so changes to toolList while editors open cannot disturb the loop;
        // tools whose code has no entry are skipped.
        for (ToolItem item : new ArrayList<>(a.toolList)) {
            String editor = editors.get(item.getCode());
            if (editor == null) {
                continue;
            }
            clickTool(a, item.getTitle());
            // A short looper run lets the editor finish opening.
            Start.runLooper(Duration.ofMillis(100));
            // The tool title is the failure message, so a failure names the tool whose editor
            // differs.
            assertEquals(item.getTitle(), editor, a.currentEditor.getClass().getSimpleName());
            // While an editor is open, the root bar is gone and the menu drops Close.
            assertEquals(View.GONE, a.rootBar.getVisibility());
            assertFalse(menu(a).contains("Close"));
            // Cancel goes back to the play editor and brings the root bar back.
            a.processCancel();
            assertEquals("PlayEditor", a.currentEditor.getClass().getSimpleName());
            assertEquals(View.VISIBLE, a.rootBar.getVisibility());
        }
        // the head list: 29 batch, 30 custom tool
        for (int code : new int[]{29, 30}) {
            // Head tools are opened by position through the same listener the head menu uses; the
            // view argument is null.
            for (int i = 0; i < a.headToolList.size(); i++) {
                if (a.headToolList.get(i).getCode() == code) {
                    new ToolMenuActionListener(a).onItemClick(null, i);
                }
            }
            // Code 29 opens the batch editor and code 30 the custom tool editor.
            assertEquals(code == 29 ? "BatchController" : "CustomToolController", a.currentEditor.getClass().getSimpleName());
            a.processCancel();
        }
    }

    @Test
    public void filterEditGoesOnTheUndoStackAndUndoRedoSwapTheVideo() throws Exception {
        VideoActivity a = startWithVideo();
        // Negative is a filter tool: it runs an ffmpeg job and, once that finishes, switches
        // videoPath to the output.
        clickTool(a, a.getString(R.string.title_negative));
        Start.awaitFfmpeg(60);
        String out = a.videoPath;
        assertNotEquals(clip.getPath(), out);
        // The first output gets the suffix _e0, from the edit count of 0 before this edit.
        assertTrue(out, out.endsWith("_e0.mp4") && new File(out).length() > 0);
        // The finished edit is pushed on the undo stack.
        assertEquals(1, a.undoStack.size());
        // The undo entry is labelled with the edit's name, and an edited video also offers "Add to
        // work area".
        assertEquals(List.of("Undo - Negative", "Redo (off)", "Close", "Details", "Add to work area"), menu(a));
        a.toolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        // Adding copies the current video and confirms with a toast.
        assertEquals("Copied to the work area", ShadowToast.getTextOfLatestToast());

        a.toolbar.getMenu().performIdentifierAction(R.id.action_undo, 0);
        // Undo switches back to the original file; redo then switches to out again.
        assertEquals(clip.getPath(), a.videoPath);
        assertEquals(List.of("Undo (off)", "Redo - Negative", "Close", "Details", "Add to work area"), menu(a));
        a.toolbar.getMenu().performIdentifierAction(R.id.action_redo, 0);
        assertEquals(out, a.videoPath);

        // undone edits still count in output names: undo 0 + redo 1 gives _e1
        a.toolbar.getMenu().performIdentifierAction(R.id.action_undo, 0);
        // Box blur is applied on top of the undone state, after which the count stands at 2.
        clickTool(a, a.getString(R.string.title_boxblur));
        Start.awaitFfmpeg(60);
        assertTrue(a.videoPath, a.videoPath.endsWith("_e1.mp4"));
        assertEquals(2, a.getEditCount());

        // closing an edited video asks first
        a.onBackPressed();
        // The latest dialog is the confirmation; confirming closes the video back to the open area
        // and resets the edit count to 0.
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(View.VISIBLE, a.openArea.getVisibility());
        assertEquals(0, a.getEditCount());
    }

    @Test
    public void shareSendsTheCurrentVideo() throws Exception {
        VideoActivity a = startWithVideo();
        a.exportBtn.performClick();
        // Share sits in the export popup; tapping it closes the popup and starts a chooser.
        assertTrue(a.exportPopup.isShowing());
        a.exportPopup.getContentView().findViewById(R.id.shareBtn).performClick();
        assertFalse(a.exportPopup.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent carries the current file as a video/mp4 stream, here the
        // unedited clip.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(clip.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void localMainIntentResizesAndBroadcastsTheResult() throws Exception {
        // Passing a path at launch opens the resize dialog at once instead of the empty main
        // screen.
        VideoActivity a = (VideoActivity) Start.launch(clip.getPath()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResizeDialog && dialog.isShowing());
        // Next is pressed once before the scale is set and once after it; a scale of 50 turns the
        // 160 px width into 160 × 50% = 80 px.
        dialog.findViewById(R.id.nextBtn).performClick();
        ((SeekBar) dialog.findViewById(R.id.scaleBar)).setProgress(50);
        dialog.findViewById(R.id.nextBtn).performClick();
        Start.awaitFfmpeg(60);
        Intent sent = null;
        // Scans all broadcasts and keeps the last one with the resize action; its "data" extra is
        // the output path.
        for (Intent i : shadowOf(a.getApplication()).getBroadcastIntents()) {
            if ("mobi.ixvaren.app.ffeditor.permissions.resize_broadcast".equals(i.getAction())) {
                sent = i;
            }
        }
        assertNotNull(sent);
        Map<String, String> out = Ffprobe.probe(sent.getStringExtra("data"));
        assertEquals("80", out.get("video.width"));
        // After broadcasting, the activity finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styleRendersEveryFrameAndRebuildsTheVideoWithItsAudio() throws Exception {
        VideoActivity a = startWithVideo();
        // A 0.4 s cut keeps the frame-by-frame rendering short.
        File shortClip = new File(clip.getParent(), "va_short.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", clip.getPath(), "-t", "0.4", shortClip.getPath())
                .inheritIO().start().waitFor());
        // Both the player and videoPath point at the short clip, which the style then processes.
        a.mVideoView.setVideoPath(shortClip.getPath());
        a.videoPath = shortClip.getPath();
        Start.runLooper(Duration.ofMillis(100));
        // The style popup content is laid out by hand, as in clickTool, before its first row is
        // tapped.
        a.styleBtn.performClick();
        assertTrue(a.stylePopup.isShowing());
        View content = a.stylePopup.getContentView();
        layout(content);
        RecyclerView list = content.findViewById(R.id.toolsList);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toolBtn).performClick(); // sepia
        // A style can span more than one awaited ffmpeg run, so the wait repeats until the edit
        // reaches the undo stack or 180 s pass.
        long end = System.currentTimeMillis() + 180_000;
        while (a.undoStack.isEmpty() && System.currentTimeMillis() < end) {
            Start.awaitFfmpeg(60);
        }
        // On failure the message shows the progress dialog's title and text, which tell where the
        // job stopped.
        assertEquals(a.progressDialog.getTitleText() + " " + a.progressDialog.getContentText(), 1, a.undoStack.size());
        // The edit is named after the style string resource.
        assertEquals(a.getString(R.string.str_style), a.undoStack.peek().name);
        // Rendered frames are left in the image_caches folder.
        File[] frames = new File(FileUtils.getDirPath(a, "image_caches")).listFiles();
        assertEquals(6, frames.length); // 0.4 s at 15 frames per second
        Map<String, String> out = Ffprobe.probe(a.videoPath);
        // Rebuilding keeps the source audio.
        assertEquals("yes", out.get("has_audio"));
        // sepia: red over green over blue in a frame of the new video
        Bitmap frame = Ffprobe.frameBitmap(a.videoPath, 200_000);
        // Sampled at mid width, a quarter of the way down the frame.
        int c = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 4);
        // The hex colour is the message; red ≥ green ≥ blue is what a sepia tone gives.
        assertTrue(Integer.toHexString(c), Color.red(c) >= Color.green(c) && Color.green(c) >= Color.blue(c));
    }

    @Test
    public void wallpaperOpensTheLiveWallpaperChooser() throws Exception {
        VideoActivity a = startWithVideo();
        a.exportBtn.performClick();
        // Wallpaper sits in the export popup next to share.
        a.exportPopup.getContentView().findViewById(R.id.wpBtn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The chooser is requested with code 88 and names VideoLiveWallpaper as the live wallpaper
        // component.
        assertEquals(88, chooser.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName c = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoLiveWallpaper.class.getName(), c.getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverTipsPageWithTheFabAndATapOpensTheLink() throws Exception {
        // The test runs a server of its own; the finally block stops it even when an assertion
        // fails.
        AppServer server = AppServer.start(10080);
        try {
            // Posts 25 tips numbered 0 to 24, sent as form-encoded url and title fields.
            for (int i = 0; i < 25; i++) {
                // Uses the raw-body post defined below, which asserts a 200 response.
                post("http://api.example:10080/ffeditor/down/upload", "url=http%3A%2F%2Fv.example%2F" + i + "&title=clip" + i);
            }
            AppUtils.init(RuntimeEnvironment.getApplication());
            // Tips are switched on with type 1 before start, so the screen shows the fab and the
            // tip menu entries.
            AppUtils.putBoolPref("sp_showtip", true);
            AppUtils.putInt("sp_barrage_type", 1);
            VideoActivity a = start();
            assertEquals(View.VISIBLE, a.fab.getVisibility());
            assertTrue(menu(a).containsAll(List.of("Discover", "Favourites")));
            // The first request shows 20 of the 25 tips.
            assertEquals(20, awaitTips(a).size());
            a.fab.performClick();
            // The fab asks for more: 25 − 20 leaves five, clip0 to clip4.
            assertEquals(Set.of("clip4", "clip3", "clip2", "clip1", "clip0"), new HashSet<>(awaitTips(a)));

            // a tap on a drifting line opens its link for download
            a.barrageView.draw(new Canvas(Bitmap.createBitmap(a.barrageView.getWidth(), a.barrageView.getHeight(), Bitmap.Config.ARGB_8888)));
            // Tips are probed only after a draw into an offscreen bitmap.
            tapFirstTip(a.barrageView);
            ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
            // Tapping opens OpenUrlActivity for a result with code 16 and passes the tip's link as
            // "path".
            assertEquals(16, open.requestCode);
            assertEquals(OpenUrlActivity.class.getName(), open.intent.getComponent().getClassName());
            assertTrue(open.intent.getStringExtra("path").startsWith("http://v.example/"));
        } finally {
            server.stop();
        }
    }

    private static void tapFirstTip(BarrageView bv) {
        // Scans every 8 px across and 4 px down; the first point with a tip gets a down event and
        // then an up event 10 ms later, forming a tap.
        for (int y = 0; y < bv.getHeight(); y += 4) {
            for (int x = 0; x < bv.getWidth(); x += 8) {
                if (bv.tipAt(x, y) != null) {
                    bv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    bv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        // Reached only when no scanned point hits a tip.
        throw new AssertionError("no tip on screen");
    }

    private static void post(String url, String body) throws Exception {
        // Sends the body as given; the caller encodes the form fields.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // Reading the response code completes the request, and anything other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }

    /** the titles shown once the list request has come back */
    private static List<String> awaitTips(VideoActivity a) throws Exception {
        // Polls for up to 500 rounds, each a 20 ms sleep for the network plus 10 ms of looper
        // time. It stops after the first round that finds any tip and returns an empty list if
        // none ever shows.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 500 && titles.isEmpty(); i++) {
            Thread.sleep(20);
            Start.runLooper(Duration.ofMillis(10));
            // the lines queue up to the right of the screen, row by row
            for (int y = 0; y < a.barrageView.getHeight(); y += 8) {
                // Scanning up to 40 view widths catches lines still queued off screen.
                for (int x = 0; x < a.barrageView.getWidth() * 40; x += 8) {
                    BarrageView.Tip t = a.barrageView.tipAt(x, y);
                    // Each title is kept once, in the order first found.
                    if (t != null && !titles.contains(t.text)) {
                        titles.add(t.text);
                    }
                }
            }
            if (titles.isEmpty()) {
                // With nothing found yet, draws the view into an offscreen bitmap before the next
                // round.
                a.barrageView.draw(new Canvas(Bitmap.createBitmap(a.barrageView.getWidth(), a.barrageView.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        return titles;
    }

    @Test
    public void gifExportInQualityModeLandsInTheCameraFolder() throws Exception {
        VideoActivity a = startWithVideo();
        a.exportBtn.performClick();
        View popup = a.exportPopup.getContentView();
        // The GIF button only reveals the GIF options; the quality option starts the export.
        popup.findViewById(R.id.gifBtn).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.gifOptions).getVisibility());
        popup.findViewById(R.id.quantityOptBtn).performClick();
        Start.awaitFfmpeg(120);
        // Saved GIFs land in DCIM/Camera, and exactly one must be there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .listFiles((d, n) -> n.endsWith(".gif"));
        assertEquals(1, saved.length);
        Map<String, String> gif = Ffprobe.probe(saved[0].getPath());
        // Quality mode keeps the source width of 160 and the frame rate of 15/1.
        assertEquals("160", gif.get("video.width"));
        assertEquals("15/1", gif.get("video.r_frame_rate"));
    }

    @Test
    public void pickedGifIsConvertedAndOpened() throws Exception {
        File gif = new File(clip.getParent(), "va_anim.gif");
        // Renders 81x61 at 5 fps for 1 s; the odd sizes are deliberate.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=81x61:rate=5", "-t", "1",
                gif.getPath()).inheritIO().start().waitFor());
        VideoActivity a = start();
        a.findViewById(R.id.gifBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The GIF picker uses request code 8, and its answer uses the same "picker_result" list.
        assertEquals(8, pick.requestCode);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(gif.getPath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        Start.awaitFfmpeg(60);
        // The output sits beside the GIF, with _v.mp4 added to its base name.
        assertTrue(a.videoPath, a.videoPath.endsWith("va_anim_v.mp4"));
        // even sizes for yuv420p: 81x61 becomes 80x60
        assertEquals("80", Ffprobe.probe(a.videoPath).get("video.width"));
        // After conversion the screen is in play mode.
        assertEquals("Play", a.getSupportActionBar().getTitle());
    }
}
