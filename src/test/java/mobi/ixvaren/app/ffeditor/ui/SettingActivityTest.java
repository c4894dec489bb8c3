/*
 * Robolectric tests for SettingActivity click each settings row and read back the preference it
 * stores through AppUtils. A Tips subscriber on the default EventBus records the show flag of
 * every BarrageTipEvent. setUp initialises AppUtils and registers the subscriber, and tearDown
 * unregisters it so it does not outlive the test. A second test presets the preferences and checks
 * that opening the screen only reflects them.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static mobi.ixvaren.app.ffeditor.ui.WebScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.BarrageTipEvent;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;

/** Settings: every row writes its preference; the tip rows post the event VideoActivity listens to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Records event.show for each BarrageTipEvent in arrival order, so tests can compare the whole
     * sequence.
     */
    public static class Tips {
        final List<Boolean> shown = new ArrayList<>();

        @Subscribe
        public void on(BarrageTipEvent event) {
            shown.add(event.show);
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final Tips tips = new Tips();

    @Before
    public void setUp() {
        // Preferences are read and written through AppUtils, so it is initialised before any
        // activity or preference call.
        AppUtils.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(tips);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(tips);
    }

    @Test
    public void eachRowWritesItsPreference() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While tips are off, the tip-type radio group starts hidden.
        assertEquals(View.GONE, activity.barrageRadio.getVisibility());

        click(activity.findViewById(R.id.chkTip));
        // Checking the tip box stores true and reveals the radio group.
        assertTrue(AppUtils.getBoolPref("sp_showtip", false));
        assertEquals(View.VISIBLE, activity.barrageRadio.getVisibility());
        click(activity.findViewById(R.id.radioVideo));
        // Each read uses the opposite of the expected value as its default, so the assertion only
        // passes if the click stored the value: radioVideo stores 1, radioTip stores 0.
        assertEquals(1, AppUtils.getPrefInt("sp_barrage_type", 0));
        click(activity.findViewById(R.id.radioTip));
        assertEquals(0, AppUtils.getPrefInt("sp_barrage_type", 1));
        // Three posts with show true: one from the check box and one from each radio click.
        assertEquals(List.of(true, true, true), tips.shown);

        click(activity.findViewById(R.id.autoUpload));
        // Auto upload starts on, so one click stores false.
        assertFalse(AppUtils.getBoolPref("sp_auto_upload", true));

        click(activity.findViewById(R.id.autoClearWork));
        assertFalse(AppUtils.getBoolPref("sp_auto_clr_work", true));
        // Once auto clearing is off, the manual clear button shows.
        assertEquals(View.VISIBLE, activity.manualBtn.getVisibility());
        // A file placed in the ffeditor_works folder gives the manual clear something to delete.
        File work = new File(FileUtils.getDirPath(activity, "ffeditor_works"), "clip.mp4");
        assertTrue(work.createNewFile());
        click(activity.manualBtn);
        assertFalse(work.exists());
        assertEquals("Work folder cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingRestoresTheStoredTipTypeWithoutRewritingOrPosting() {
        AppUtils.putBoolPref("sp_showtip", true);
        // Stored before the activity is built, so the screen reads them when it opens.
        AppUtils.putInt("sp_barrage_type", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(activity.tipCheckBox.isChecked());
        assertEquals(R.id.radioVideo, activity.barrageRadio.getCheckedRadioButtonId());
        // Restoring the radio selection must neither write the type again nor post an event.
        assertEquals(1, AppUtils.getPrefInt("sp_barrage_type", 0));
        assertTrue(tips.shown.isEmpty());

        click(activity.findViewById(R.id.chkTip));
        // Unchecking posts a single false and stores false.
        assertEquals(List.of(false), tips.shown);
        assertFalse(AppUtils.getBoolPref("sp_showtip", true));
    }
}
