/*
 * Checks the rules behind the editing tools: even crop and scale sizes, ranges turned into
 * seconds, how custom parameters are split and failures shown, speed mapping without sound, and
 * polygon rendering. Most tests start their own VideoActivity, drive a tool and probe the output
 * through a local ok, which does not check undo titles. The polygon test works on bitmaps only, so
 * activity may stay null and tearDown unregisters it only when set. It borrows click, drag and
 * settle from EditorsAJobsTest.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static mobi.ixvaren.app.ffeditor.ui.EditorsB.await;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.open;
import static mobi.ixvaren.app.ffeditor.ui.edit.EditorsAJobsTest.click;
import static mobi.ixvaren.app.ffeditor.ui.edit.EditorsAJobsTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.ui.EditorsA;
import mobi.ixvaren.app.ffeditor.ui.EditorsB;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.poly.PolyGeneratorAccess;
import mobi.ixvaren.app.ffeditor.video.RangeSeekBar;

/** Rules editA's jobs rest on: crop and scale sizes, range to seconds, parameter pairing, speed timing, polygon pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsARulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private VideoActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, including the bitmap-only one that starts no activity.
        FfprobeMediaInfo.install();
    }

    @After
    public void tearDown() {
        if (activity != null) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /**
     * Like the jobs test's ok but without the undo-title check, since several tools here run in
     * one test.
     */
    private Map<String, String> ok() throws Exception {
        String before = activity.videoPath;
        click(activity.findViewById(R.id.okBtn));
        await(() -> !before.equals(activity.videoPath));
        return Ffprobe.probe(activity.videoPath);
    }

    @Test
    public void cropAndScaleSizesAreEvenAndInsideTheFrame() throws Exception {
        activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "clip.mp4", true));
        ScaleController s = (ScaleController) open(activity, 2);
        // scale 1 is refused
        click(activity.findViewById(R.id.okBtn));
        // The bar starts at scale 1, and OK then only shows this toast.
        assertEquals(activity.getString(R.string.str_change_scale_rate), ShadowToast.getTextOfLatestToast());
        // 320x240 at 0.33: 105.6 x 79.2 -> 106 x 80
        s.scaleSeekBar.setProgress(33);
        Map<String, String> p = ok();
        assertEquals("106x80", p.get("video.width") + "x" + p.get("video.height"));
        // free crop: the corner dragged to an odd place still gives an even size inside the frame
        CutEditor c = (CutEditor) open(activity, 1);
        View v = c.cutView;
        // Entries 2 and 3 act as the frame's right and bottom edges inside the rectangle, which is
        // centred in the view by left and top.
        float[] r = c.cutView.getCutArr();
        long t = android.os.SystemClock.uptimeMillis();
        float left = (v.getWidth() - c.cutView.getRectWidth()) / 2f, top = (v.getHeight() - c.cutView.getRectHeight()) / 2f;
        // Touches 1 px inside the bottom-right corner so the corner handle is grabbed, then drags
        // it to 63% across and 71% down.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + r[2] - 1, top + r[3] - 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, left + r[2] * 0.63f, top + r[3] * 0.71f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left + r[2] * 0.63f, top + r[3] * 0.71f, 0));
        assertTrue(c.cutView.getCutArr()[2] < r[2]);
        p = ok();
        int w = Integer.parseInt(p.get("video.width")), h = Integer.parseInt(p.get("video.height"));
        assertEquals(0, w % 2);
        assertEquals(0, h % 2);
        // Worked: 106 * 0.63 ≈ 67 and 80 * 0.71 ≈ 57, so an even size between 40x30 and the full
        // frame is expected.
        assertTrue(w + "x" + h, w < 106 && h < 80 && w > 40 && h > 30);
    }

    @Test
    public void rangesBecomeSeconds() throws Exception {
        String clip = EditorsB.clip(tmp.getRoot(), "clip.mp4", true);
        activity = EditorsB.start(clip);
        // trim: bar values are shifted by the timeline offset; labels keep three digits of ms
        CutController c = (CutController) open(activity, 0);
        EditorsAJobsTest.settle();
        // Offset 3000 ms stands for where the clip begins on the timeline; bar values are shifted
        // by it.
        c.offsetMs = 3000;
        // Calls the listener directly with bar values 1050 and 2500 as if the MIN thumb had been
        // let go.
        new RangeChangeListener(c).onRangeChanged(c.rangeBar, 1050, 2500, MotionEvent.ACTION_UP, true, RangeSeekBar.Thumb.MIN);
        // 1050 + 3000 = 4050 and 2500 + 3000 = 5500.
        assertEquals(4050, c.leftProgress);
        assertEquals(5500, c.rightProgress);
        assertTrue(c.startLabel.getText().toString().endsWith("00:01.050"));
        // The labels use unshifted bar values: the start is 1.050 s and the length is 2500 - 1050
        // = 1450 ms.
        assertTrue(c.clipTimeLabel.getText().toString().endsWith("00:01.450"));
        // split: the picked clip's length bounds every input (-t in seconds)
        SplitPanel s = (SplitPanel) open(activity, 10);
        click(s.typePopup.getContentView().findViewById(R.id.lrBtn));
        click(activity.findViewById(R.id.insertBtn2));
        android.content.Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(EditorsA.shortClip(tmp.getRoot()));
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("picker_result", paths));
        assertEquals(2, s.clips.size());
        // Item 1 chooses the picked clip's length as the bound, about 2000 ms here.
        s.timeAdapter.selectItem(1);
        assertEquals(2000, s.splitDuration, 50);
        Map<String, String> p = ok();
        // Two 320x240 cells side by side, each input cut to 2 s with -t.
        assertEquals("640x240", p.get("video.width") + "x" + p.get("video.height"));
        assertEquals(2000, Ffprobe.durationMs(p), 300);
    }

    @Test
    public void parametersArePairedAndFailuresShowTheLog() throws Exception {
        activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "clip.mp4", true));
        CustomToolController e = (CustomToolController) EditorsA.openHead(activity, 30);
        // a bad filter: the log shows, nothing changes, nothing can be saved
        String before = activity.videoPath;
        e.paramsEdit.setText("-vf nosuchfilter");
        click(activity.findViewById(R.id.okBtn));
        // A failed run shows the log view with ffmpeg's error, which names the filter.
        await(() -> e.logEdit.getVisibility() == View.VISIBLE);
        assertTrue(e.logEdit.getText().toString().contains("nosuchfilter"));
        assertEquals(before, activity.videoPath);
        // No history row and no change to the current video, so saving is refused with a toast.
        assertTrue(e.historyCmds.isEmpty());
        click(activity.findViewById(R.id.saveBtn));
        assertEquals(activity.getString(R.string.str_valid_custom_save_verify), ShadowToast.getTextOfLatestToast());
        // "-t 1 -an": (-t 1) is a pair, the odd last token stands alone
        e.paramsEdit.setText("-t 1 -an");
        Map<String, String> p = ok();
        assertEquals(1000, Ffprobe.durationMs(p), 150);
        assertEquals("1", p.get("tracks"));
        // the same command again adds no second history row
        e.addHistory("-t 1 -an");
        assertEquals(1, e.historyCmds.size());
    }

    @Test
    public void speedIsKeptWhereAudioFollowsAndRunsWithoutAudio() throws Exception {
        activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "mute.mp4", false));
        SpeedController e = (SpeedController) open(activity, 4);
        EditorsAJobsTest.settle();
        SeekBar bar = (SeekBar) e.speedPopup.getContentView().findViewById(R.id.seekbar);
        // Progress 0 maps to 0.5 and 300 to 2, the two ends.
        bar.setProgress(0);
        assertEquals(0.5f, e.speed, 1e-6);
        bar.setProgress(300);
        assertEquals(2f, e.speed, 1e-6);
        bar.setProgress(50);
        // whole clip at half speed, no head or tail, no audio stream to map
        Map<String, String> p = ok();
        // Progress 50 slows the whole clip: 6000 ms is twice 3 s.
        assertEquals(6000, Ffprobe.durationMs(p), 300);
        // One track: no sound stream is mapped.
        assertEquals("1", p.get("tracks"));
    }

    @Test
    public void polygonsAreFilledOrOutlined() {
        Bitmap frame = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        float[][] mesh = PolyGeneratorAccess.mesh(240, 120);
        Bitmap filled = PolyGeneratorAccess.render(frame, mesh, true);
        Bitmap outline = PolyGeneratorAccess.render(frame, mesh, false);
        int red = 0, black = 0;
        // Every third pixel in both directions gives 80 x 40 = 3200 samples.
        for (int y = 0; y < 120; y += 3) {
            for (int x = 0; x < 240; x += 3) {
                red += filled.getPixel(x, y) == Color.RED ? 1 : 0;
                black += outline.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        // More than 97% (over 3104) of the filled samples must keep the source red.
        assertTrue(red > 80 * 40 * 0.97);
        // outlines: red edges on black
        assertTrue("black " + black, black > 80 * 40 / 5 && black < 80 * 40 * 4 / 5);
    }
}
