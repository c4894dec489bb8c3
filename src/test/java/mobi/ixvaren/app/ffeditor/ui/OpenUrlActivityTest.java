/*
 * Tests the screen that finds and downloads videos on a web page, against two local servers:
 * AppServer on 10080 for the app's API, and a small HttpServer on a free port that serves a page
 * and a 300 000-byte clip. Instead of a WebView running script, the test fetches the page and
 * passes its HTML to the registered JS interface. The tests cover listing and probing links, the
 * download into DCIM/Camera with a media scan and result, the shared link list, removal of
 * duplicates, following a frame, manual search, favourites on the server, and cancelling a
 * download when the screen closes.
 */
package mobi.ixvaren.app.ffeditor.ui;

import static mobi.ixvaren.app.ffeditor.ui.WebScreens.get;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.click;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.settle;
import static mobi.ixvaren.app.ffeditor.ui.WebScreens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.event.VideoLinksFoundEvent;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.ui.model.DownloadItem;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.utils.UserSession;

/** Find and download a web video: the test plays the WebView's part (fetches the page, hands its HTML to the JS interface). */
@RunWith(RobolectricTestRunner.class)
public class OpenUrlActivityTest {
    /**
     * Base of the app server's API on port 10080, the port setUp starts AppServer on.
     */
    private static final String APP = "http://api.server.example:10080/ffeditor/";
    /**
     * The clip's bytes are compared byte for byte after the download, so the saved file must match
     * them exactly.
     */
    private final byte[] clip = new byte[300_000];
    private AppServer server;
    private HttpServer site;
    private String base;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(clip);
        server = AppServer.start(10080);
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        site = HttpServer.create(new InetSocketAddress(0), 0);
        site.createContext("/", this::serve);
        site.start();
        base = "http://localhost:" + site.getAddress().getPort() + "/";
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        // Granted up front because the download writes to public storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        site.stop(0);
    }

    /** The web site: pages by name, clip.mp4 (HEAD gives its length), anything else 404. */
    private void serve(HttpExchange ex) throws java.io.IOException {
        // Only /clip.mp4 and /page.html have bodies; every other path answers 404, so a link such
        // as gone.mp4 fails its probe.
        String path = ex.getRequestURI().getPath();
        byte[] body = path.equals("/clip.mp4") ? clip
                : path.equals("/page.html") ? page("<video src=\"" + base + "clip.mp4\"></video>")
                : null;
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else if (ex.getRequestMethod().equals("HEAD")) {
            // A HEAD answer carries the clip's length without sending it; -1 tells HttpServer that
            // no body follows.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        // Each exchange is closed after its single response.
        ex.close();
    }

    /**
     * The title Clip page matches the title the tests pass in and expect on the row.
     */
    private static byte[] page(String body) {
        return ("<html><head><title>Clip page</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * With a null url no extras are set; title may be null, as in the deduplication test.
     */
    private static ActivityController<OpenUrlActivity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenUrlActivity.class);
        if (url != null) intent.putExtra("path", url).putExtra("title", title);
        return Robolectric.buildActivity(OpenUrlActivity.class, intent).setup();
    }

    /**
     * Returns the object the activity registered on its WebView as findHTMLJsInterface, the one
     * page script would call.
     */
    private static OpenUrlActivity.HtmlJsInterface page(OpenUrlActivity activity) {
        return (OpenUrlActivity.HtmlJsInterface) shadowOf(activity.webView).getJavascriptInterface("findHTMLJsInterface");
    }

    @Test
    public void videoOnPageIsListedDownloadedToCameraRegisteredAndReturned() throws Exception {
        String pageUrl = base + "page.html";
        OpenUrlActivity activity = open(pageUrl, "Clip page").get();
        assertEquals(pageUrl, shadowOf(activity.webView).getLastLoadedUrl());

        // Passing the fetched HTML plays the WebView's part; the links found are then probed off
        // the main thread.
        page(activity).processHTML(get(pageUrl));
        // The row appears only after the probe, hence the wait.
        until(() -> activity.listView.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.searchPanel.getVisibility());
        assertEquals("Found 1 video links", activity.captionTv.getText().toString());
        View row = activity.listView.getAdapter().getView(0, null, activity.listView);
        assertEquals("Clip page", ((TextView) row.findViewById(R.id.chkText)).getText().toString());
        // The size shown comes from the Content-Length that the site gives for HEAD, formatted
        // with the same library helper.
        assertEquals(mobi.ixvaren.app.lib.AppUtils.formatSize(clip.length),
                ((TextView) row.findViewById(R.id.sizeTv)).getText().toString());

        // The download, the media scan and setting the result all happen before the screen
        // finishes.
        click(activity.downBtn);
        until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals("Camera", saved.getParentFile().getName());
        assertEquals("DCIM", saved.getParentFile().getParentFile().getName());
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        // The saved file is handed to the media scanner with the video/mp4 type.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/mp4"));
        assertEquals("Saved to DCIM/Camera", ShadowToast.getTextOfLatestToast());
        // sp_auto_upload is on by default: the page joins the shared link list
        until(() -> {
            try {
                // A failed request counts as not yet, so until keeps polling.
                return get(APP + "down/list/1").contains(pageUrl);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void linksAreProbedAndDeduplicatedPagesWithoutVideoOfferManualSearch() throws Exception {
        OpenUrlActivity activity = open(base + "page.html", null).get();
        // the same video twice and a link that does not answer: one row
        page(activity).processHTML("<video src=\"" + base + "clip.mp4\"></video><video src=\"" + base
                + "clip.mp4\"></video><video src=\"" + base + "gone.mp4\"></video>");
        // The two links to the same clip become one row, and gone.mp4 is dropped after its 404.
        until(() -> activity.listView.getAdapter().getCount() == 1);
        // a second report of links already listed replaces the list without duplicates
        DownloadItem item = new DownloadItem(base + "clip.mp4", clip.length);
        // The same link appears three times, once with size 0; the list still holds a single row.
        EventBus.getDefault().post(new VideoLinksFoundEvent(Arrays.asList(item, new DownloadItem(base + "clip.mp4", 0), item)));
        assertEquals(1, activity.listView.getAdapter().getCount());

        // no video but a frame: the frame's page is opened
        page(activity).processHTML("<p>x</p><iframe src=\"" + base + "player.html\"></iframe>");
        // Runs the posted work that loads the frame's page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(base + "player.html", shadowOf(activity.webView).getLastLoadedUrl());

        // nothing at all: searching ends, the manual search is offered
        page(activity).processHTML("<p>no video</p>");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The automatic search panel is hidden and the manual search button is shown.
        assertEquals(View.INVISIBLE, activity.autoLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.manualBtn.getVisibility());
        assertEquals("Found 0 video links", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteIsAddedThenRemovedOnTheServer() throws Exception {
        String pageUrl = base + "page.html";
        OpenUrlActivity activity = open(pageUrl, "Clip page").get();
        // The user's favourites list, page 1, on the app server.
        String favors = APP + "favor/list/" + UserSession.getInstance(activity).getId() + "/1";

        click(activity.favorBtn);
        until(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        // The first tap stores the page URL on the server and the second removes it.
        assertTrue(get(favors).contains(pageUrl));

        click(activity.favorBtn);
        until(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(get(favors).contains(pageUrl));
    }

    @Test
    public void closingDuringDownloadCancelsItAndRemovesThePart() throws Exception {
        OpenUrlActivity activity;
        ActivityController<OpenUrlActivity> controller = open(base + "page.html", "Clip page");
        activity = controller.get();
        // The context is replaced, so every request, slow.mp4 included, gets the slow answer
        // below.
        site.removeContext("/");
        site.createContext("/", ex -> {
            // a slow video: the first part, then a pause long enough to close the screen
            ex.sendResponseHeaders(200, clip.length);
            OutputStream out = ex.getResponseBody();
            out.write(clip, 0, 1000);
            out.flush();
            try {
                Thread.sleep(1500);
                out.write(clip, 1000, clip.length - 1000);
                out.close();
            } catch (Exception ignored) {
            }
        });
        // The link is posted directly instead of being found on a page.
        EventBus.getDefault().post(new VideoLinksFoundEvent(Arrays.asList(new DownloadItem(base + "slow.mp4", clip.length))));
        click(activity.downBtn);
        // The button stays disabled while the download runs.
        assertFalse(activity.downBtn.isEnabled());
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        // The partial file appears in DCIM/Camera once the first bytes are written.
        until(() -> dir.list() != null && dir.list().length == 1);
        controller.pause().stop().destroy();
        // Waits longer than the server's 1.5 s pause, so its remaining write has ended before the
        // folder is checked.
        Thread.sleep(2000);
        settle();
        // Closing the screen cancels the download and removes the partial file.
        assertEquals(0, dir.list().length);
    }
}
