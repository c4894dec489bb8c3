package mobi.ixvaren.app.ffeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.BindException;
import java.time.Duration;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.server.AppServer;
import mobi.ixvaren.app.ffeditor.testing.FfprobeMediaInfo;
import mobi.ixvaren.app.ffeditor.testing.MetadataRetrieverShadow;
import mobi.ixvaren.app.ffeditor.testing.Screen;
import mobi.ixvaren.app.ffeditor.upload.FfmpegCommand;

/**
 * Starts the app as Android would and reports its first screen:
 * {@code mvn -B -o -f app.xml test -Dtest=Start [-Dvideo=/path/clip.mp4] [-Dpng=out.png]}.
 * The launcher activity comes from the manifest's MAIN/LAUNCHER entry; with -Dvideo the app gets
 * its own "local" MAIN intent (text/plain, extra local=true, the path as EXTRA_TEXT). The server
 * stand-in answers the app's host names, media files are read with ffprobe/ffmpeg. Prints the
 * visible texts, buttons and menu and saves a PNG of the screen (default target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetadataRetrieverShadow.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer server = null;
        try {
            server = AppServer.start(10080);
        } catch (BindException e) {
            System.out.println("port 10080 is taken (another server stand-in?): the app talks to that one");
        }
        try {
            FfprobeMediaInfo.install();
            Activity activity = launch(System.getProperty("video")).get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println(Screen.describe(activity, toolbar, ShadowDialog.getShownDialogs()));
            File png = new File(System.getProperty("png", "target/start-screen.png"));
            Screen.savePng(activity.getWindow().getDecorView(), png);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                Screen.savePng(dialog.getWindow().getDecorView(), new File(png.getPath().replaceFirst("(\\.png)?$", "-dialog.png")));
            }
            System.out.println("png: " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Starts the manifest's launcher activity (with the local MAIN intent for video when not null),
     * grants the storage permission it asks for and runs the main looper for a second.
     */
    private static Activity launched;

    public static ActivityController<? extends Activity> launch(String video) throws Exception {
        // a run an earlier test left going reports to a looper that is gone: stop it; its activity
        // stays subscribed to the (static) EventBus: unsubscribe it
        FfmpegCommand.kill();
        if (launched != null && EventBus.getDefault().isRegistered(launched)) {
            EventBus.getDefault().unregister(launched);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        if (video != null) {
            intent.setType("text/plain");
            intent.putExtra("local", true);
            intent.putExtra(Intent.EXTRA_TEXT, new File(video).getAbsolutePath());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        launched = activity;
        // the user allows what the app asks for
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // the system's permission screen was started for result
            shadowOf(activity).getNextStartedActivityForResult();
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
        }
        runLooper(Duration.ofSeconds(1));
        return controller;
    }

    /** Runs the main looper for d of app time. */
    public static void runLooper(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the main looper until the ffmpeg run the app started has ended (at most timeoutSec real seconds). */
    public static void awaitFfmpeg(int timeoutSec) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutSec * 1000L;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (FfmpegCommand.isRunning() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
