package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.io.File;
import java.lang.ref.WeakReference;

import mobi.ixvaren.app.lib.FileUtils;

/**
 * Around an ffmpeg run: keepScreenOn keeps the screen on while a step works, allowScreenOff lets it sleep again;
 * neither touches files (the encode steps read the frames in image_caches). clean(Context) deletes the
 * frames a former frame generation left there.
 */
public class CacheCleaner {
    private static WeakReference<Activity> awake;

    public static void keepScreenOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            awake = new WeakReference<>((Activity) context);
        }
    }

    public static void allowScreenOff() {
        Activity activity = awake == null ? null : awake.get();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        awake = null;
    }

    public static void clean(Context context) {
        File[] files = new File(FileUtils.getDirPath(context, "image_caches")).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
