/*
 * Robolectric tests drive RemoteToolActivity against a local AppServer on port 10080, which setUp
 * seeds with twelve shared tools and tearDown stops. Each test opens the activity and uses until
 * to wait for the asynchronous page loads to reach remoteList. It then checks the list, the search
 * box, the error text, the database row written on save and the clipboard. The seed data is shaped
 * for these checks: twelve tools make a full first page of ten plus a second page of two, tool 5
 * is the only "Mirror", and tool 3 is the only tool with two commands.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static mobi.ixvaren.app.ffeditor.ui.WebScreens.click;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.get;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.post;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.settle;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.event.ToolRefreshEvent;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/** Shared custom tools from the server stand-in: paging, search, retry, save, copy. */
@RunWith(RobolectricTestRunner.class)
public class RemoteToolActivityTest {
    /**
     * Base of every server request here; its port has to match the one passed to AppServer.start.
     */
    private static final String APP = "http://api.server.example:10080/ffeditor/";

    /**
     * EventBus subscriber that records each ToolRefreshEvent so a test can count refreshes;
     * EventBus only finds public methods annotated with Subscribe.
     */
    public static class Refreshes {
        final List<ToolRefreshEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(ToolRefreshEvent event) {
            seen.add(event);
        }
    }

    /**
     * Started fresh in each setUp and stopped in tearDown, so every test sees the same twelve
     * tools and the port is free for the next one.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(10080);
        AppUtils.init(RuntimeEnvironment.getApplication());
        // Tools are posted in order 1 to 12; the save test expects "Tool 1" to be the first tool
        // row in the list.
        for (int i = 1; i <= 12; i++) {
            // Tool 3 gets two commands, which makes it a batch tool; every other tool gets one,
            // e.g. i = 1 gives name "t1" and text "-vf hue=h=1", the text the save and copy checks
            // expect.
            String cmds = i == 3 ? "[{\"name\":\"a\",\"text\":\"-an\"},{\"name\":\"b\",\"text\":\"-vf hflip\"}]"
                    : "[{\"name\":\"t" + i + "\",\"text\":\"-vf hue=h=" + i + "\"}]";
            // Arguments after the URL are form field name and value pairs; only tool 5 is named
            // "Mirror", so the search for "mirror" expects exactly one hit.
            post(APP + "custom/add", "cmd_name", i == 5 ? "Mirror" : "Tool " + i, "cmd_desc", "desc " + i, "cmds", cmds);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RemoteToolActivity open() throws Exception {
        // setup() runs the lifecycle through resume, which starts the first page request; the list
        // fills later, so until polls for it.
        RemoteToolActivity activity = Robolectric.buildActivity(RemoteToolActivity.class).setup().get();
        until(() -> activity.remoteList.size() > 0);
        return activity;
    }

    /** Scrolls to the end and lets the list ask for the next page. */
    private static void scrollToEnd(RemoteToolActivity activity) {
        RecyclerView list = activity.xRecyclerView;
        // The last adapter position puts the list at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs pending main-thread work so the jump's layout is done before the state callback.
        shadowOf(Looper.getMainLooper()).idle();
        // The idle-state callback is called directly; this is what lets the list ask for the next
        // page after the jump.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void savedToolIsStoredCountedOnServerAndCopyPutsCommandOnClipboard() throws Exception {
        Refreshes refreshes = new Refreshes();
        // Registered before open() so the event posted by the save is seen; the default bus is
        // shared across tests, hence the unregister below.
        EventBus.getDefault().register(refreshes);
        RemoteToolActivity activity = open();
        // Position 1, not 0, holds the first tool.
        RecyclerView.ViewHolder row = activity.xRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Tool 1", ((android.widget.TextView) row.itemView.findViewById(R.id.nameTv)).getText().toString());

        click(row.itemView.findViewById(R.id.downBtn));
        // The saved row is found by tool_id 1, the server id of Tool 1.
        CustomToolModel saved = new Select().from(CustomToolModel.class).where("tool_id=?", 1).executeSingle();
        assertEquals("Tool 1", saved.toolName);
        assertEquals("-vf hue=h=1", saved.getCmds().get(0).getText());
        // Exactly one refresh per save.
        assertEquals(1, refreshes.seen.size());
        EventBus.getDefault().unregister(refreshes);
        // The server's download counter is read from list page 1 until it shows 1; a failed
        // request counts as not yet.
        until(() -> {
            try {
                return get(APP + "custom/list/1").contains("\"downloads\":1");
            } catch (Exception e) {
                return false;
            }
        });

        click(row.itemView.findViewById(R.id.copyBtn));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("-vf hue=h=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a batch tool (two commands) offers no copy
        activity.xRecyclerView.scrollToPosition(3);
        // Position 3 holds Tool 3; settling lets the scroll lay out and bind that row before it is
        // read.
        settle();
        RecyclerView.ViewHolder batch = activity.xRecyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.GONE, batch.itemView.findViewById(R.id.copyBtn).getVisibility());
    }

    @Test
    public void listLoadsPageByPageAndSearchFiltersIt() throws Exception {
        RemoteToolActivity activity = open();
        // The first page holds ten of the twelve tools.
        assertEquals(10, activity.remoteList.size());
        scrollToEnd(activity);
        // The remaining two arrive as page 2.
        until(() -> activity.remoteList.size() == 12);
        assertEquals(2, activity.page);

        activity.searchTv.setText("mirror");
        // The clear button shows as soon as there is text, before any search runs.
        assertEquals(View.VISIBLE, activity.clearTxtBtn.getVisibility());
        // The search action starts a new query from page 1 that replaces the list.
        activity.searchTv.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> activity.remoteList.size() == 1);
        assertEquals("Mirror", activity.remoteList.get(0).getCmd_name());
        assertEquals(1, activity.page);

        activity.searchTv.setText("no such tool");
        activity.searchTv.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result leaves the error text visible with its no-results message, not the retry
        // one.
        until(() -> activity.remoteList.isEmpty());
        assertEquals(View.VISIBLE, activity.errorTv.getVisibility());
        assertEquals("No tools found", activity.errorTv.getText().toString());

        // Clearing empties the box and reloads the unfiltered first page of ten.
        click(activity.clearTxtBtn);
        until(() -> activity.remoteList.size() == 10);
        assertEquals("", activity.searchTv.getText().toString());
    }

    @Test
    public void failedFirstPageShowsRetryTextAndTapRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first load fails at once, so the error shows right after
        // setup without until.
        shadowOf(cm).setActiveNetworkInfo(null);
        RemoteToolActivity activity = Robolectric.buildActivity(RemoteToolActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.errorTv.getVisibility());
        assertEquals("Network error. Tap to retry", activity.errorTv.getText().toString());
        assertTrue(activity.remoteList.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, a tap on the error text repeats the first page request.
        click(activity.errorTv);
        until(() -> activity.remoteList.size() == 10);
        // On success the error text becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.errorTv.getVisibility());
    }
}
