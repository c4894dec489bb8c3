package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.testing.Screen;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;

/** The main screen, started as the launcher: open, play, tools, undo/redo, export. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoActivityTest {
    static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        clip = new File(System.getProperty("java.io.tmpdir"), "va_clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "8", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @Before
    public void setUp() {
        FfprobeMediaInfo.install();
    }

    @After
    public void tearDown() {
        // lets the bound buttons' click debounce (static) open again before the next test
        Start.runLooper(Duration.ofMillis(10));
    }

    private static VideoActivity start() throws Exception {
        return (VideoActivity) Start.launch(null).get();
    }

    /** opens clip as the picker's answer to the local-video button */
    private static VideoActivity startWithVideo() throws Exception {
        VideoActivity a = start();
        a.findViewById(R.id.localBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals("com.lling.photopicker.PhotoPickerActivity", pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(clip.getPath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        Start.runLooper(Duration.ofMillis(500));
        return a;
    }

    private static List<String> menu(VideoActivity a) {
        a.invalidateOptionsMenu();
        Start.runLooper(Duration.ofMillis(10));
        return Screen.menu(a.toolbar.getMenu());
    }

    /** lays out a popup's content the way its window would */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1400);
    }

    /** clicks the tool titled title in the tools popup */
    private static void clickTool(VideoActivity a, String title) {
        a.toolBtn.performClick();
        assertTrue(a.toolsPopup.isShowing());
        View content = a.toolsPopup.getContentView();
        layout(content);
        RecyclerView list = content.findViewById(R.id.toolsList);
        for (int i = 0; i < a.toolList.size(); i++) {
            if (a.toolList.get(i).getTitle().equals(title)) {
                list.scrollToPosition(i);
                layout(content);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.toolBtn).performClick();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    @Test
    public void startShowsOpenButtonsAndMenuAndAsksStorage() throws Exception {
        VideoActivity a = start();
        List<String> texts = Screen.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("[Video]", "[Images]", "[Link]", "[GIF]")));
        assertEquals(View.VISIBLE, a.openArea.getVisibility());
        assertEquals(List.of("Settings", "Recommend", "Feedback"), menu(a));
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedVideoPlaysAndPlaybackFollows() throws Exception {
        VideoActivity a = startWithVideo();
        assertEquals(clip.getPath(), a.videoPath);
        assertEquals(View.GONE, a.openArea.getVisibility());
        assertEquals("Play", a.getSupportActionBar().getTitle());
        assertTrue(a.mVideoView.isPlayingVideo());
        assertEquals(8000, a.videoSeekbar.getMax(), 100);
        assertEquals("00:08", a.totalTimeTv.getText().toString());
        Start.runLooper(Duration.ofMillis(5600));
        assertEquals("00:06", a.currTimeTv.getText().toString());
        // the play button hid itself; a tap on the video brings it back, a tap on it pauses
        assertEquals(View.INVISIBLE, a.playImage.getVisibility());
        a.mVideoView.performClick();
        Start.runLooper(Duration.ofMillis(10));
        assertEquals(View.VISIBLE, a.playImage.getVisibility());
        a.playImage.performClick();
        assertFalse(a.mVideoView.isPlayingVideo());
        assertEquals(List.of("Undo (off)", "Redo (off)", "Close", "Details"), menu(a));
    }

    @Test
    public void everyToolOpensItsEditor() throws Exception {
        VideoActivity a = startWithVideo();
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
        for (ToolItem item : new ArrayList<>(a.toolList)) {
            String editor = editors.get(item.getCode());
            if (editor == null) {
                continue;
            }
            clickTool(a, item.getTitle());
            Start.runLooper(Duration.ofMillis(100));
            assertEquals(item.getTitle(), editor, a.currentEditor.getClass().getSimpleName());
            assertEquals(View.GONE, a.rootBar.getVisibility());
            assertFalse(menu(a).contains("Close"));
            a.processCancel();
            assertEquals("PlayEditor", a.currentEditor.getClass().getSimpleName());
            assertEquals(View.VISIBLE, a.rootBar.getVisibility());
        }
        // the head list: 29 batch, 30 custom tool
        for (int code : new int[]{29, 30}) {
            for (int i = 0; i < a.headToolList.size(); i++) {
                if (a.headToolList.get(i).getCode() == code) {
                    new ToolMenuActionListener(a).onItemClick(null, i);
                }
            }
            assertEquals(code == 29 ? "BatchController" : "CustomToolController", a.currentEditor.getClass().getSimpleName());
            a.processCancel();
        }
    }

    @Test
    public void filterEditGoesOnTheUndoStackAndUndoRedoSwapTheVideo() throws Exception {
        VideoActivity a = startWithVideo();
        clickTool(a, a.getString(R.string.title_negative));
        Start.awaitFfmpeg(60);
        String out = a.videoPath;
        assertNotEquals(clip.getPath(), out);
        assertTrue(out, out.endsWith("_e0.mp4") && new File(out).length() > 0);
        assertEquals(1, a.undoStack.size());
        assertEquals(List.of("Undo - Negative", "Redo (off)", "Close", "Details", "Add to work area"), menu(a));

        a.toolbar.getMenu().performIdentifierAction(R.id.action_undo, 0);
        assertEquals(clip.getPath(), a.videoPath);
        assertEquals(List.of("Undo (off)", "Redo - Negative", "Close", "Details", "Add to work area"), menu(a));
        a.toolbar.getMenu().performIdentifierAction(R.id.action_redo, 0);
        assertEquals(out, a.videoPath);

        // undone edits still count in output names: undo 0 + redo 1 gives _e1
        a.toolbar.getMenu().performIdentifierAction(R.id.action_undo, 0);
        clickTool(a, a.getString(R.string.title_boxblur));
        Start.awaitFfmpeg(60);
        assertTrue(a.videoPath, a.videoPath.endsWith("_e1.mp4"));
        assertEquals(2, a.getEditCount());
    }

    @Test
    public void shareSendsTheCurrentVideo() throws Exception {
        VideoActivity a = startWithVideo();
        a.exportBtn.performClick();
        assertTrue(a.exportPopup.isShowing());
        a.exportPopup.getContentView().findViewById(R.id.shareBtn).performClick();
        assertFalse(a.exportPopup.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(clip.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
