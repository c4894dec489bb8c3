/*
 * Checks the smaller rules the editing tools rest on, each test starting its own activity on a
 * generated clip. For subtitles it covers the row text, the .ass file written and read back, and
 * which text the overlay shows over time. For audio it covers a picked track's start taken from
 * the playback position, the mixed export's loudness over time and the speed range. For the logo
 * box it covers its mapping into video pixels and clamping at the frame edges. Loudness is
 * measured by running ffmpeg's volumedetect filter on time slices of the output.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import static mobi.ixvaren.app.ffeditor.ui.EditorsB.await;
import static mobi.ixvaren.app.ffeditor.ui.EditorsB.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lling.photopicker.beans.Sound;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.Start;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.ui.EditorsB;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;

/** Rules editB's jobs rest on: subtitle timing and file text, track delays and mix, overlay mapping, filter pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsBRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        FfprobeMediaInfo.install();
    }

    @Test
    public void subtitleFileTextTimingAndReload() throws Exception {
        VideoActivity activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "clip.mp4", true));
        SubtitleEditor e = (SubtitleEditor) open(activity, 5);
        // Start and end are given as Long tags on the time views instead of by seeking the player.
        e.startTimeTv.setTag(500L);
        e.endTimeTv.setTag(1505L);
        e.subtitleEdit.setText("one\ntwo");
        e.saveSubtitle(-1);
        // the row shows the times with zero-padded milliseconds
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = e.subtitleAdapter;
        // A bare FrameLayout serves as the parent and view type 0; binding position 0 shows the
        // cue just saved.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // The row keeps full milliseconds, 1505 shown as 01.505, while the file below keeps
        // centiseconds only.
        assertEquals("00:00.500 - 00:01.505", ((TextView) row.itemView.findViewById(R.id.timeAxisTv)).getText().toString());
        // Orange, rgb(255, 128, 0), so the saved style can be checked for it and reloaded.
        e.setPrimaryColor(Color.rgb(255, 128, 0));
        new SubtitleMenuClickListener(e).onMenuItemClick(new RoboMenuItem(R.id.action_subtitle_file_save));
        // The save path is read back from the toast's "saved as <path>" text.
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        Matcher m = Pattern.compile("saved as (\\S+)").matcher(toast);
        assertTrue(toast, m.find());
        String ass = new String(Files.readAllBytes(new File(m.group(1)).toPath()));
        // size 16 is the first size of the font popup, alignment 2 the grid's preset
        assertTrue(ass, ass.contains("Style: Default,Sans,16,33023,0,0,0,0,0,0,0,100,100,0,0,1,1,0,2,"));
        // 1505 ms is cut to 0:00:01.50, and the line break is written as \N.
        assertTrue(ass, ass.contains("Dialogue: 0,0:00:00.50,0:00:01.50,Default,,0,0,0,,one\\Ntwo"));
        // opening the file again gives the same cue and colour
        e.subtitles.getCues().clear();
        e.setPrimaryColor(Color.WHITE);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(m.group(1));
        // Request code 9 with a picker_result list is the reply a file picker would give.
        e.onActivityResult(9, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        assertEquals(1, e.subtitles.getCues().size());
        assertEquals(500, e.subtitles.getCues().get(0).getStart().getTime());
        // 1500, not 1505: the 5 ms lost to centiseconds stays lost after reloading.
        assertEquals(1500, e.subtitles.getCues().get(0).getEnd().getTime());
        assertEquals("one\ntwo", e.subtitles.getCues().get(0).getText());
        assertEquals(Color.rgb(255, 128, 0), e.primaryColor);
        // the overlay shows the cue only inside its time
        e.onProgress(1000);
        assertEquals("one\ntwo", e.overlayText.getText().toString());
        e.onProgress(1600);
        assertEquals("", e.overlayText.getText().toString());
    }

    @Test
    public void tracksAreDelayedToTheirStartAndSpeedStaysValid() throws Exception {
        // A mute clip, so the only sound in the export is the picked beep.
        VideoActivity activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "mute.mp4", false));
        AudioEditor e = (AudioEditor) open(activity, 12);
        // Waits for any ffmpeg scan the tool starts on opening before counting tracks.
        await(() -> !mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.isRunning());
        assertEquals(0, e.tracks.size());
        // Pausing and seeking to 1500 ms sets where the picked track will start.
        e.videoView.pauseVideo();
        e.videoView.seekTo(1500);
        Start.runLooper(Duration.ofMillis(200));
        String beep = new File(tmp.getRoot(), "beep.mp3").getPath();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=1", beep).start().waitFor());
        Sound sound = new Sound();
        sound.setPath(beep);
        sound.setDuration(1000);
        ArrayList<Sound> sounds = new ArrayList<>();
        sounds.add(sound);
        // Request code 6 is answered directly instead of through the picker button.
        e.onActivityResult(6, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picker_result", sounds));
        await(() -> e.tracks.size() == 1);
        assertEquals(1500, e.tracks.get(0).getStartTime());
        String before = activity.videoPath;
        e.exportAudio();
        await(() -> !before.equals(activity.videoPath));
        // The beep runs from 1.5 to 2.5 s: the slice 0.2..1.3 s before it and 2.7..3.0 s after it
        // must be silent, and 1.7..2.3 s inside it loud.
        assertTrue(maxVolumeDb(activity.videoPath, 0.2, 1.1) < -60);
        assertTrue(maxVolumeDb(activity.videoPath, 1.7, 0.6) > -30);
        assertTrue(maxVolumeDb(activity.videoPath, 2.7, 0.3) < -60);
        // atempo takes 0.5..2.0 only
        assertEquals(0.5f, AudioSpeedSeekListener.speed(0), 0f);
        assertEquals(1.2f, AudioSpeedSeekListener.speed(120), 1e-6f);
        assertEquals(2f, AudioSpeedSeekListener.speed(200), 0f);
    }

    private static double maxVolumeDb(String path, double from, double len) throws Exception {
        // -ss and -t before -i read only the slice; -vn drops video and the null muxer writes
        // nothing, leaving just the filter's report.
        Process p = new ProcessBuilder("ffmpeg", "-v", "info", "-ss", "" + from, "-t", "" + len, "-i", path, "-vn", "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        // stderr is merged into stdout, so the report is read from one stream, and it is read to
        // its end before waiting so a full pipe cannot stall ffmpeg.
        String log = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        Matcher m = Pattern.compile("max_volume: (-?[\\d.]+|-inf) dB").matcher(log);
        assertTrue(log, m.find());
        // Pure silence is reported as -inf; -200 keeps it comparable with the -60 dB threshold.
        return m.group(1).equals("-inf") ? -200 : Double.parseDouble(m.group(1));
    }

    @Test
    public void logoBoxMapsToVideoPixelsInsideTheFrame() throws Exception {
        VideoActivity activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "clip.mp4", true));
        OverlayEditor e = (OverlayEditor) open(activity, 11);
        int[] box = e.mapToVideo();
        // the box starts centred on the video
        assertEquals(160, box[0] + box[2] / 2, 3);
        assertEquals(120, box[1] + box[3] / 2, 3);
        // x = -5 is raised to 1 and the width cut from 50 to 44 so the right edge stays at 45; at
        // the far corner width and height shrink to 19 and 9, ending at 319 and 239, one pixel
        // inside the frame.
        assertArrayEquals(new int[]{1, 10, 44, 30}, OverlayEditor.clamp(-5, 10, 50, 30, 320, 240));
        assertArrayEquals(new int[]{300, 230, 19, 9}, OverlayEditor.clamp(300, 230, 50, 30, 320, 240));
    }
}
