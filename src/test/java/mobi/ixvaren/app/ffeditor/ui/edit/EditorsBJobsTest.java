/*
 * Drives each editing tool end to end in a Robolectric activity started on a clip generated into a
 * temporary folder. Each test opens one tool by its code, sets it through its views or fields, and
 * then okAndCheck presses OK, waits until the activity's videoPath changes and probes the new
 * file. Pixel checks compare the source and the output at chosen timestamps through
 * EditorsB.changed and changedBounds. A tool's effect is therefore shown inside its time window
 * and, by near-zero change, outside it. The ffmpeg binary must be on the path, since several tests
 * run it directly to make inputs.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static mobi.ixvaren.app.ffeditor.ui.EditorsB.await;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.changed;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.lling.photopicker.beans.Sound;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.testing.Ffprobe;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.ui.EditorsB;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;

/** editB's jobs from the started app: open the tool, set it, OK, check the new current video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsBJobsTest {
    /**
     * A fresh folder per test, so the clip, picked files and outputs of one test never meet those
     * of another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Path of the source video; kept so every output can be compared with it frame by frame.
     */
    private String clip;
    private VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        FfprobeMediaInfo.install();
        // The flag is true here and false for the mute clip in the rules test, where the audio
        // editor then starts with no track; okAndCheck expects sound in every output of this
        // class.
        clip = EditorsB.clip(tmp.getRoot(), "clip.mp4", true);
        activity = EditorsB.start(clip);
    }

    /**
     * Runs the looper 100 ms after the click so work the click posted has run before the next step
     * reads views or fields.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Start.runLooper(Duration.ofMillis(100));
    }

    /** OK on the tool; waits for the new current video, checks it and the undo entry; returns its path. */
    private String okAndCheck(int titleRes, boolean audio) throws Exception {
        // a tool may still scan the video with ffmpeg (keyframes); OK waits for the runner to be free
        await(() -> !FfmpegCommand.isRunning());
        // Captured before OK because the wait below compares against it; the new video is
        // recognised only by a different path.
        String before = activity.videoPath;
        click(R.id.okBtn);
        await(() -> !before.equals(activity.videoPath));
        // Every tool must keep the clip's 3 s length (within 300 ms) and its 320x240 frame size.
        Map<String, String> p = Ffprobe.probe(activity.videoPath);
        assertEquals("yes", p.get("has_video"));
        // ffprobe gives no has_audio key at all for a file without sound, so the silent case
        // expects null rather than "no".
        assertEquals(audio ? "yes" : null, p.get("has_audio"));
        assertEquals(3000, Ffprobe.durationMs(p), 300);
        assertEquals("320", p.get("video.width"));
        assertEquals("240", p.get("video.height"));
        // The undo entry's text must be the tool's own title string, which ties each output to the
        // tool that made it.
        assertEquals(activity.getString(titleRes), EditorsB.lastEdit(activity));
        return activity.videoPath;
    }

    /**
     * Answers the activity the last click started for a result, as a picker would, with RESULT_OK
     * and the given data; it must follow the click that launched the picker, or there is no
     * started activity to answer.
     */
    private void pick(Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        Start.runLooper(Duration.ofMillis(100));
    }

    @Test
    public void subtitleIsBurntInItsWindow() throws Exception {
        // The seek is followed by 200 ms of looper time so the position is current when
        // setStartBtn reads it; the cue then runs from 1000 to 2000 ms.
        SubtitleEditor e = (SubtitleEditor) open(activity, 5);
        e.videoView.seekTo(1000);
        Start.runLooper(Duration.ofMillis(200));
        click(R.id.setStartBtn);
        e.videoView.seekTo(2000);
        Start.runLooper(Duration.ofMillis(200));
        click(R.id.setEndBtn);
        ((EditText) activity.findViewById(R.id.subtitleEdit)).setText("HELLO SUBTITLES");
        click(R.id.addBtn);
        // One cue after addBtn shows that the start, end and text were all accepted.
        assertEquals(1, e.subtitles.getCues().size());
        e.styleConfig.setFontSize(50);
        String out = okAndCheck(R.string.title_subtitle, true);
        // 1500 ms lies inside the 1000..2000 ms cue, so the burnt text must change the frame
        // there.
        assertTrue(changed(clip, out, 1500) > 0.005);
        // size 50 of the script's 288 lines on a 240-line video: capitals about 30 px tall
        int[] bounds = EditorsB.changedBounds(clip, out, 1500);
        assertTrue(java.util.Arrays.toString(bounds), bounds[3] - bounds[1] > 20);
        // 500 and 2500 ms fall before and after the cue, so those frames must stay nearly
        // identical to the source.
        assertTrue(changed(clip, out, 500) < 0.001);
        assertTrue(changed(clip, out, 2500) < 0.001);
    }

    @Test
    public void audioTracksAreMixedUnderTheVideo() throws Exception {
        AudioEditor e = (AudioEditor) open(activity, 12);
        // The clip's own sound already counts as one track before anything is added.
        await(() -> e.tracks.size() == 1);
        // music from the picker, cut to what it asks
        String beep = new File(tmp.getRoot(), "beep.mp3").getPath();
        // A 1 s 880 Hz tone made with lavfi; exit code 0 proves the file was written.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=1", beep).start().waitFor());
        Sound sound = new Sound();
        sound.setPath(beep);
        sound.setDuration(1000);
        sound.setName("beep");
        ArrayList<Sound> sounds = new ArrayList<>();
        sounds.add(sound);
        click(R.id.audioBtn);
        pick(new Intent().putParcelableArrayListExtra("picker_result", sounds));
        // The picked sound becomes a track asynchronously, hence the wait for the second track.
        await(() -> e.tracks.size() == 2);
        // a voice take: permission, countdown, stop, the take becomes a track from 0
        click(R.id.recordBtn);
        // Permission is granted on the shadow application and then the result delivered by hand
        // with request code 12, as the system dialog would.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(12, new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // 3.5 s of looper time carries the recording past its countdown before stop is pressed.
        Start.runLooper(Duration.ofMillis(3500));
        e.recordPopup.getContentView().findViewById(R.id.stopBtn).performClick();
        // Writes a 2 s 300 Hz AAC tone in ADTS form to the recorder's path, so the take OK turns
        // into a track is a real, decodable file.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=300:duration=2",
                "-c:a", "aac", "-f", "adts", e.recordController.getPath()).start().waitFor());
        e.recordPopup.getContentView().findViewById(R.id.okBtn).performClick();
        // Three tracks: the clip's sound, the picked beep and the voice take.
        assertEquals(3, e.tracks.size());
        okAndCheck(R.string.title_audio, true);
    }

    @Test
    public void pictureIsOverlaidInItsWindow() throws Exception {
        PipEditor e = (PipEditor) open(activity, 6);
        String red = new File(tmp.getRoot(), "red.png").getPath();
        // An 80x60 solid red still for the first overlay.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=red:size=80x60", "-frames:v", "1", red).start().waitFor());
        click(R.id.imageBtn);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(red);
        pick(new Intent().putStringArrayListExtra("picker_result", paths));
        // Each picked item adds one child view to the overlay layout.
        assertEquals(1, e.overlayLayout.getChildCount());
        // and a clip of the video itself
        click(R.id.videoBtn);
        // The second overlay is a clip without sound, answered through the same picker key.
        paths.set(0, EditorsB.clip(tmp.getRoot(), "small.mp4", false));
        pick(new Intent().putStringArrayListExtra("picker_result", paths));
        assertEquals(2, e.overlayLayout.getChildCount());
        // The overlays start at 1 s, which is why the frame at 500 ms must stay unchanged.
        e.startMs = 1000;
        // both appear on the picture, one over the other, and stay there
        int[] window = EditorsB.inVideo(e.overlayLayout.getChildAt(1), e.videoView);
        EditorsB.assertInside(new int[]{0, 0, 320, 240}, window);
        String out = okAndCheck(R.string.title_pip, true);
        assertEquals(1, e.pipItems.size());
        assertTrue(changed(clip, out, 2000) > 0.02);
        assertTrue(changed(clip, out, 500) < 0.001);
        int[] bounds = EditorsB.changedBounds(clip, out, 2000);
        // The changed area at 2 s must lie within that window and cover more than half its width,
        // so the overlay is drawn where it was placed and at about its size.
        EditorsB.assertInside(window, bounds);
        assertTrue(bounds[2] - bounds[0] > (window[2] - window[0]) / 2);
    }

    @Test
    public void drawingIsOverlaidInItsWindow() throws Exception {
        TuyaPanel e = (TuyaPanel) open(activity, 7);
        View v = e.tuyaView;
        // All three events share down time t and step their event times by 50 ms, forming one
        // stroke.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // The stroke crosses from 20 % to 80 % of the view's width through the middle, dipping 20
        // px at the halfway point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, v.getWidth() * 0.5f, y + 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, v.getWidth() * 0.8f, y, 0));
        // canUndo shows the stroke was recorded before OK.
        assertTrue(e.tuyaView.canUndo());
        // With the drawing starting at 1 s, the frame at 500 ms must stay as it was and the one at
        // 2 s must change.
        e.startTime = 1000;
        String out = okAndCheck(R.string.title_tuya, true);
        assertTrue(changed(clip, out, 2000) > 0.005);
        assertTrue(changed(clip, out, 500) < 0.001);
    }

    @Test
    public void sketchGivesEdges() throws Exception {
        SketchEditor e = (SketchEditor) open(activity, 20);
        // Progress 80 is read back as strength 0.2.
        e.strengthSeekBar.setProgress(80);
        assertEquals(0.2f, e.strength, 1e-6);
        String out = okAndCheck(R.string.title_sketch, true);
        assertTrue(changed(clip, out, 1500) > 0.3);
    }

    @Test
    public void asciiArtKeepsTheSound() throws Exception {
        AsciiController e = (AsciiController) open(activity, 23);
        ((SeekBar) e.frameRatePopup.getContentView().findViewById(R.id.seekbar)).setProgress(0);
        assertEquals(1, e.frameRate);
        ((SeekBar) e.frameRatePopup.getContentView().findViewById(R.id.seekbar)).setProgress(5);
        // The button in the colour popup switches the converter to coloured characters.
        e.monoColorPopup.getContentView().findViewById(R.id.colorBtn).performClick();
        assertTrue(e.colored);
        String out = okAndCheck(R.string.title_ascii, true);
        assertTrue(changed(clip, out, 1500) > 0.3);
    }

    @Test
    public void mosaicFramesAreRebuiltWithTheSound() throws Exception {
        // Run with the tool's defaults; only a visible change and the probed output are required.
        open(activity, 27);
        String out = okAndCheck(R.string.title_mosaic, true);
        assertTrue(changed(clip, out, 1500) > 0.05);
    }

    @Test
    public void delogoChangesOnlyTheBox() throws Exception {
        OverlayEditor e = (OverlayEditor) open(activity, 11);
        // The box comes back as x, y, width and height in video pixels, and it must be larger than
        // 20 by 10.
        int[] box = e.mapToVideo();
        assertTrue(box[2] > 20 && box[3] > 10);
        String out = okAndCheck(R.string.title_delogo, true);
        // A delta of 0.0 makes this fail only when the change is exactly zero.
        assertNotEquals(0.0, changed(clip, out, 1500), 0.0);
        // The changed fraction cannot exceed the box's share of the frame plus 0.001; a 40x20 box,
        // for example, allows at most 800 / 76800 + 0.001, about 0.0114.
        assertTrue(changed(clip, out, 1500) < box[2] * box[3] / (320.0 * 240) + 0.001);
    }
}
