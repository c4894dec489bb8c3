/*
 * Runs real ffmpeg steps through UploadTask and checks what the user would see: the progress
 * dialog's title and text, the done, cancel, line and error callbacks, and the error dialog with
 * its Upload button. setUp stops any run still going, starts a bare activity and writes a 2 s
 * 64x48 test clip with sound. await polls a condition while idling the main looper, where the
 * callbacks are delivered. FfmpegCommand.isRunning and kill are static, so a run from one test is
 * visible to the next until it is stopped.
 */
package mobi.ixvaren.app.ffeditor.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand.FfmpegCommandBuilder;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The run job: real ffmpeg steps through UploadTask, its progress dialog and listeners. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private String clip;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FfmpegCommand.kill(); // a run an earlier test left going
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clip = new File(tmp.getRoot(), "clip.mp4").getPath();
        // A 10 fps testsrc picture with a sine tone, cut to the shorter stream; inheritIO puts
        // ffmpeg's own messages in the test log.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", clip).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    /**
     * Gives up after 30 s; idles the main looper on each round so posted callbacks can change the
     * condition, and once more at the end for callbacks posted with the last change.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String out(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    @Test
    public void runWritesOutputShowsProgressAndCallsDone() throws Exception {
        FfmpegCommandBuilder b = new FfmpegCommandBuilder(2f);
        b.addInput(clip);
        b.addOption("-vf", "hflip");
        b.setFrameRate(25, 10);
        UploadTask task = new UploadTask(activity, () -> events.add("done"));
        task.run(b.build(out("flip.mp4"), "Flip"), out("flip.mp4"), 0);
        SweetAlertDialog dialog = task.progressDialog;
        // The dialog is up at once, while ffmpeg is still running.
        assertTrue(dialog.isShowing());
        await(() -> !events.isEmpty());
        assertEquals("[done]", events.toString());
        assertTrue(new File(out("flip.mp4")).length() > 0);
        assertEquals("Flip", dialog.getTitleText());
        // The content text must look like "50.0% done, about 1 s left".
        assertTrue(dialog.getContentText(), dialog.getContentText().matches("\\d+\\.\\d% done, about \\d+ s left"));
        assertFalse(FfmpegCommand.isRunning());
    }

    @Test
    public void chainRunsStepsInOrderEachOnItsOwnInput() throws Exception {
        FfmpegCommand chain = FfmpegCommandBuilder.newCommand();
        FfmpegCommandBuilder cut = new FfmpegCommandBuilder(1f);
        cut.addInput(clip);
        cut.setDuration(1);
        chain.append(cut.build(out("cut.mp4"), "Cut"));
        FfmpegCommandBuilder flip = new FfmpegCommandBuilder(1f);
        flip.addInput(out("cut.mp4"));
        flip.addOption("-vf", "vflip");
        chain.append(flip.build(out("cut_flip.mp4"), "Flip"));
        // The line callback gets each output line with its step's title; a title is recorded only
        // when it changes, so each step leaves one entry however many lines it prints.
        UploadTask task = new UploadTask(activity, (title, line) -> {
            if (events.isEmpty() || !events.get(events.size() - 1).equals(title)) {
                events.add(title);
            }
        }, () -> events.add("done"));
        task.run(chain, out("cut_flip.mp4"), 0);
        await(() -> events.contains("done"));
        // Flip reads cut.mp4, which only exists once Cut has finished, so this order shows each
        // step waits for the one before.
        assertEquals("[Cut, Flip, done]", events.toString());
        assertTrue(new File(out("cut_flip.mp4")).length() > 0);
    }

    @Test
    public void failedStepEndsChainInErrorView() throws Exception {
        FfmpegCommand chain = FfmpegCommandBuilder.newCommand();
        FfmpegCommandBuilder bad = new FfmpegCommandBuilder(2f);
        // The missing input fails the first step, and the chain must stop there.
        bad.addInput(out("missing.mp4"));
        chain.append(bad.build(out("bad.mp4"), "Bad"));
        FfmpegCommandBuilder next = new FfmpegCommandBuilder(2f);
        next.addInput(clip);
        chain.append(next.build(out("next.mp4"), "Next"));
        UploadTask task = new UploadTask(activity, () -> events.add("done"));
        task.run(chain, out("next.mp4"), 0);
        SweetAlertDialog dialog = task.progressDialog;
        await(() -> !FfmpegCommand.isRunning());
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.getAlerType());
        assertTrue(dialog.isShowing());
        // the title is ffmpeg's error, not the end of its banner
        assertEquals(out("missing.mp4") + ": No such file or directory", dialog.getTitleText());
        assertEquals(activity.getString(R.string.str_close), dialog.getConfirmText());
        assertEquals(activity.getString(R.string.str_upload), dialog.getCancelText());
        assertTrue(events.isEmpty());
        // next.mp4 never appears, so the second step never ran.
        assertFalse(new File(out("next.mp4")).exists());

        // Upload sends the log to the server as an error report
        AppServer server = AppServer.start(10080);
        try {
            AppUtils.init(activity);
            // The cancel button carries the Upload label checked above.
            dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
            URL list = new URL("http://api.server.example:10080/ffeditor/error/list");
            // Polls the server's error list until a report naming missing.mp4 appears; an
            // IOException counts as not yet.
            await(() -> {
                try (InputStream in = list.openStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("missing.mp4");
                } catch (IOException e) {
                    return false;
                }
            });
        } finally {
            // Stopped in finally so the port is freed even when the wait fails.
            server.stop();
        }

        // with an ErrorListener the log goes to it instead
        task = new UploadTask(activity, () -> events.add("done"), null, events::add);
        task.run(chain, out("next.mp4"), 0);
        await(() -> !FfmpegCommand.isRunning());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("missing.mp4"));
    }

    @Test
    public void secondRunWhileBusyIsRefusedAndStopKillsTheFirst() throws Exception {
        FfmpegCommandBuilder slow = new FfmpegCommandBuilder(30f);
        // -re reads the 30 s source at its own rate, keeping ffmpeg busy long enough for the
        // second run to find it running.
        slow.addArg("-re");
        slow.addOption("-f", "lavfi");
        slow.addInput("testsrc=size=64x48:rate=10:duration=30");
        // The null format with output "-" writes nothing to disk.
        slow.addOption("-f", "null");
        UploadTask first = new UploadTask(activity, () -> events.add("done"), () -> events.add("cancel"));
        first.run(slow.build("-", "Slow"), "-", 0);
        UploadTask second = new UploadTask(activity, () -> events.add("done2"));
        second.run(new FfmpegCommandBuilder(1f).build(out("x.mp4"), "X"), out("x.mp4"), 0);
        // The refused run builds no dialog and only shows the wait toast.
        assertNull(second.progressDialog);
        assertEquals(activity.getString(R.string.str_wait_execute), ShadowToast.getTextOfLatestToast());
        assertTrue(FfmpegCommand.isRunning());

        // The first dialog's cancel button stops the run, and isRunning is false right after the
        // click.
        first.progressDialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertFalse(FfmpegCommand.isRunning());
        // The sleep and idle let the cancel callback arrive; done must not follow it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", events.toString());
    }
}
