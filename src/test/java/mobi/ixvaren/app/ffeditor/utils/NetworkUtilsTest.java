/*
 * Runs NetworkUtils' GET and POST helpers against a local AppServer that is started on a free port
 * before each test and stopped after it, with requests sent to the api.server.example host. The
 * await helper turns each callback-style request into a two-slot result of code and message by
 * polling the main looper. In these cases the code is 1 on success, 0 when a path is unknown or a
 * post is refused, and -1 with no network. The tests cover a post-then-search round trip, the
 * failure codes and URL normalisation.
 */
package mobi.ixvaren.app.ffeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.server.AppServer;

/** The app's GET/POST helper against the server stand-in, through the host names the app uses. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private AppServer server;
    private String base;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // any free port, so runs of other tests holding 10080 do not collide
        server = AppServer.start(0);
        // The port is read back after start because start(0) lets the system pick it. The trailing
        // slash lets each test append a path such as custom/add.
        base = "http://api.server.example:" + server.port() + "/ffeditor/";
        context = RuntimeEnvironment.getApplication();
        AppUtils.init(context);
    }

    @After
    public void tearDown() {
        // Stopping each test's server releases its port, and setUp starts a new one for the next
        // test.
        server.stop();
    }

    /** Calls a request helper and waits for its callback on the main looper. */
    private static Object[] await(java.util.function.Consumer<DownloadCallback> request) throws InterruptedException {
        // Slot 0 receives the callback's code and slot 1 its message, so a null slot 0 means no
        // callback has arrived yet.
        Object[] result = new Object[2];
        request.accept((code, msg) -> {
            result[0] = code;
            result[1] = msg;
        });
        // Polls at most 500 times 20 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted there can run. On timeout the slots stay null and the caller's
        // assertEquals fails instead of hanging.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void postedToolIsFoundBySearchAsRemoteCustomBean() throws Exception {
        Map<String, String> tool = new HashMap<>();
        tool.put("cmd_name", "Mirror");
        tool.put("cmd_desc", "flip left right");
        // cmds is sent as a JSON array inside a string field; the search result below shows it
        // coming back as a list of command beans with name and text.
        tool.put("cmds", "[{\"name\":\"mirror\",\"text\":\"-vf hflip\"}]");
        Object[] posted = await(cb -> NetworkUtils.postRequest(context, base + "custom/add", tool, "tool", cb));
        assertEquals(1, posted[0]);
        assertEquals("1", posted[1]);

        // the search text travels URL-encoded as RemoteToolActivity sends it ("left right" -> "left+right")
        Object[] found = await(cb -> NetworkUtils.getRequest(context, base + "custom/list/1/left+right", cb));
        assertEquals(1, found[0]);
        // The message of a successful GET is the JSON body, which is read here as a list of
        // RemoteCustomBean.
        List<RemoteCustomBean> beans = new Gson().fromJson((String) found[1],
                new TypeToken<List<RemoteCustomBean>>() {}.getType());
        assertEquals(1, beans.size());
        assertEquals(1L, beans.get(0).getId());
        assertEquals("Mirror", beans.get(0).getCmd_name());
        assertEquals("-vf hflip", beans.get(0).getCmds().get(0).getText());
        assertEquals("mirror", beans.get(0).getCmds().get(0).getName());

        // With 2 in that path segment instead of 1, the body is the empty JSON array rather than
        // the posted tool.
        Object[] none = await(cb -> NetworkUtils.getRequest(context, base + "custom/list/2", cb));
        assertEquals("[]", none[1]);
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // An unknown path gives code 0 and the app's generic communication-error string, not the
        // server's response text.
        Object[] missing = await(cb -> NetworkUtils.getRequest(context, base + "no/such/path", cb));
        assertEquals(0, missing[0]);
        assertEquals(context.getString(R.string.str_comm_err), missing[1]);

        // the error report without its log is refused by the server
        Object[] refused = await(cb -> NetworkUtils.postRequest(context, base + "error/upload", new HashMap<>(), "e", cb));
        assertEquals(0, refused[0]);

        // With no active network the helper reports -1 and the invalid-network string, a code kept
        // apart from the 0 of server failures.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Object[] offline = await(cb -> NetworkUtils.getRequest(context, base + "down/list/1", cb));
        assertEquals(-1, offline[0]);
        assertEquals(context.getString(R.string.str_invalid_network_err), offline[1]);
    }

    @Test
    public void normalizeUrlAddsHttpOnlyWithoutScheme() {
        assertEquals("http://www.example.com/a?b=1", NetworkUtils.normalizeUrl("  www.example.com/a?b=1 "));
        assertEquals("http://example.com:8080/x", NetworkUtils.normalizeUrl("example.com:8080/x"));
        assertEquals("https://example.com", NetworkUtils.normalizeUrl("https://example.com"));
        // An existing scheme, file included, is kept unchanged.
        assertEquals("file:///android_asset/download.html", NetworkUtils.normalizeUrl("file:///android_asset/download.html"));
        assertEquals("", NetworkUtils.normalizeUrl("   "));
    }
}
