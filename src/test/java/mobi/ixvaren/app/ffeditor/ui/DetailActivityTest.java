/*
 * Checks the video details screen against a real clip made with ffmpeg, read through shadows of
 * the media retriever and extractor. The screen is opened with a path extra. One test checks the
 * file name, the detail line, the path and the date; the other checks that a missing file closes
 * the screen with a toast.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.testing.MediaExtractorShadow;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Video details: the facts of a clip made with ffmpeg, read through MediaFileInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MetadataRetrieverShadow.class, MediaExtractorShadow.class})
public class DetailActivityTest {
    // A fresh folder for each test, deleted afterwards with the clip in it.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // setup() runs onCreate, so the fields are filled, or the screen is finishing, when this
    // returns.
    private DetailActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(DetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFactsOfTheVideo() throws Exception {
        String clip = new File(tmp.getRoot(), "clip.mp4").getPath();
        // 96 x 64 at 10 fps for 3 s, so the detail line is expected to read 96 x 64 and 00:03;
        // libx264 makes the codec video/avc.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10:duration=3",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", clip).inheritIO().start();
        assertEquals(0, p.waitFor());
        DetailActivity a = open(clip);
        assertFalse(a.isFinishing());
        assertEquals("clip.mp4", text(a, R.id.itemFileTitle));
        String detail = text(a, R.id.itemFileContent);
        // The fields are joined by four spaces: container type, width x height, mm:ss duration,
        // then the size and codec the next checks cover.
        assertTrue(detail, detail.startsWith("video/mp4    96 x 64    00:03    "));
        assertTrue(detail, detail.endsWith("    video/avc"));
        // The size is formatted with the same library helper the screen uses, so both strings
        // match for the same byte count.
        assertTrue(detail, detail.contains(mobi.ixvaren.app.lib.AppUtils.formatSize(new File(clip).length())));
        assertEquals(clip, text(a, R.id.itemPathTitle));
        assertFalse(text(a, R.id.itemDateTitle).isEmpty());
        // The date text ends with a comma and an hh:mm time.
        assertTrue(text(a, R.id.itemDateContent).matches(".+, \\d\\d:\\d\\d"));
    }

    @Test
    public void aMissingFileClosesTheScreen() {
        DetailActivity a = open(new File(tmp.getRoot(), "gone.mp4").getPath());
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.str_file_notfound), ShadowToast.getTextOfLatestToast());
        // The screen finishes before it fills its fields, so the title stays empty.
        assertEquals("", text(a, R.id.itemFileTitle));
    }
}
