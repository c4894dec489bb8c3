/*
 * Checks the pixels each frame filter produces for a given slider setting, and the ASCII drawing.
 * filtered opens a tool's FilterPanel through the activity, sets its settings seekbar, builds the
 * filter and runs it over a bitmap wrapped in an ImageProcessor. Inputs are seeded noise, flat
 * grey and a small skin-toned patch, so each assertion can name exact pixels by index y * width +
 * x. The ASCII converter is called directly on grey and orange bitmaps.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import static mobi.ixvaren.app.ffeditor.ui.EditorsB.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.cv4j.core.datamodel.ImageProcessor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.ui.EditorsB;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.ascii.AsciiConvertThread;

/** Filter pixels: each frame tool's setting, through its panel's filter, and the ASCII drawing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsBFilterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        FfprobeMediaInfo.install();
    }

    /**
     * The fixed seed 7 gives the same noise on every run, so the pixel assertions are repeatable.
     */
    private static Bitmap randomBitmap(int w, int h) {
        Random r = new Random(7);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            }
        }
        return b;
    }

    /**
     * The seekbar is set before createFilter, so the filter built takes that setting.
     */
    private static int[] filtered(VideoActivity activity, int code, int setting, Bitmap in) {
        FilterPanel panel = (FilterPanel) open(activity, code);
        ((SeekBar) panel.settingsPopup.getContentView().findViewById(R.id.seekbar)).setProgress(setting);
        return panel.createFilter().filter(new ImageProcessor(in)).getPixels();
    }

    @Test
    public void filterSettingsGiveTheirPixels() throws Exception {
        VideoActivity activity = EditorsB.start(EditorsB.clip(tmp.getRoot(), "clip.mp4", true));
        Bitmap noise = randomBitmap(96, 96);
        // mosaic: even the smallest radius gives visible blocks
        int[] mosaic = filtered(activity, 27, 0, noise);
        // Index 96 + 1 is pixel (1, 1); equal to (0, 0), it shows a block at least 2x2, while the
        // far corner (95, 95) lies in another block.
        assertEquals(mosaic[0], mosaic[96 + 1]);
        assertNotEquals(mosaic[0], mosaic[95 * 96 + 95]);
        // spotlight: radius 3 leaves the frame, radius 0 darkens the corners, not the centre
        Bitmap grey = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(200, 200, 200));
        // Spotlight with setting 3 leaves even the corner at its grey; setting 0 turns the
        // corner's red to 0 and keeps the centre (48, 48) at 200 within 2.
        assertEquals(Color.rgb(200, 200, 200), filtered(activity, 25, 3, grey)[0]);
        int[] spot = filtered(activity, 25, 0, grey);
        assertEquals(0, Color.red(spot[0]));
        assertEquals(200, Color.red(spot[48 * 96 + 48]), 2);
        // salt and pepper: 50 % of the pixels turn black or white
        int[] sap = filtered(activity, 26, 50, grey);
        int n = 0;
        for (int c : sap) {
            if (c == Color.BLACK || c == Color.WHITE) n++;
        }
        assertEquals(0.5, n / (double) sap.length, 0.05);
        // beauty skin: skin tones are smoothed and lightened, other colours stay
        Bitmap skin = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A flat skin tone with one lighter pixel at (3, 3) and a blue one at (7, 7).
        skin.eraseColor(Color.rgb(200, 140, 110));
        skin.setPixel(3, 3, Color.rgb(210, 150, 120));
        skin.setPixel(7, 7, Color.BLUE);
        int[] beauty = filtered(activity, 28, 4, skin);
        // The lighter pixel must be smoothed toward its neighbour (2, 3).
        assertEquals(beauty[3 * 8 + 2], beauty[3 * 8 + 3], 0x030303);
        // Starting from red 200 and green 140, higher values show the tone was lightened.
        assertTrue(Color.red(beauty[0]) > 200 && Color.green(beauty[0]) > 140);
        // Index 63 is (7, 7): blue is not a skin tone and must pass unchanged.
        assertEquals(Color.BLUE, beauty[63]);
        // ascii: mono draws white characters on black, colour in the cell's colour
        Bitmap mono = AsciiConvertThread.toAscii(grey, false);
        Bitmap orange = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(230, 120, 40));
        Bitmap colour = AsciiConvertThread.toAscii(orange, true);
        boolean grey2 = true;
        // Only the top-left 96x96 of the mono result is checked, and every pixel there must have
        // equal channels.
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                int c = mono.getPixel(x, y);
                grey2 &= Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
            }
        }
        assertTrue(grey2);
        // The brightest pixel of the coloured result must lean red over blue, as the orange input
        // does.
        assertTrue(Color.red(max(colour)) > Color.blue(max(colour)));
    }

    /**
     * Returns the pixel with the largest channel sum; starting from 0, an all-black bitmap yields
     * 0.
     */
    private static int max(Bitmap b) {
        int best = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) > Color.red(best) + Color.green(best) + Color.blue(best)) best = c;
            }
        }
        return best;
    }
}
