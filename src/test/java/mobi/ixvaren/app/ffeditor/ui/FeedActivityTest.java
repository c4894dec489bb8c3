/*
 * Checks the feedback screen against a local AppServer that setUp starts on port 10080 and
 * tearDown stops. Sending text goes to the server, shows a thank-you toast, clears the field and
 * lists the sent text. Blank text is ignored, and with no active network the send is refused
 * without touching the field.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static mobi.ixvaren.app.ffeditor.ui.WebScreens.click;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.settle;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/** Feedback: the text goes to the server stand-in; the reply fills the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    private AppServer server;
    private FeedActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the screen's requests find a server on 10080;
        // the same port is used across tests.
        server = AppServer.start(10080);
        AppUtils.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 10080 for the next test's start.
        server.stop();
    }

    @Test
    public void sentFeedbackIsAcknowledgedAndListed() throws Exception {
        // The surrounding spaces are trimmed before sending: the listed row reads Export to gif
        // please.
        activity.text.setText("  Export to gif please  ");
        click(activity.sendBtn);
        // The send completes on another thread, so the test waits for the toast instead of
        // checking at once.
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Thank you, your feedback was sent", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.text.getText().toString());
        assertTrue(activity.sendBtn.isEnabled());
        // The server's reply fills the list with the single entry just sent.
        assertEquals(1, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, null);
        assertEquals("Export to gif please", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void emptyTextOrNoNetworkIsRefused() throws Exception {
        // Blank text counts as empty: no toast and no row, even after settle runs any pending
        // work.
        activity.text.setText("   ");
        click(activity.sendBtn);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.adapter.getCount());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen refuse at once, keeping the text and the button
        // usable.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.text.setText("hello");
        click(activity.sendBtn);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", activity.text.getText().toString());
        assertTrue(activity.sendBtn.isEnabled());
        assertEquals(0, activity.adapter.getCount());
    }
}
