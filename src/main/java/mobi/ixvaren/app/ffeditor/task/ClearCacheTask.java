package mobi.ixvaren.app.ffeditor.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.FileUtils;

/**
 * Empties the app's cache dirs and the edit dirs ("video_works", "image_caches") in the background.
 * Mode 1 (a video was closed) also empties the work area "ffeditor_works" when the setting
 * sp_auto_clr_work is on.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final int mode;

    public ClearCacheTask(int mode) {
        this.mode = mode;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = FFApp.getContext();
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
        clear(new File(FileUtils.getDirPath(context, "video_works")));
        clear(new File(FileUtils.getDirPath(context, "image_caches")));
        if (mode == 1 && AppUtils.getBoolPref("sp_auto_clr_work", true)) {
            clear(new File(FileUtils.getDirPath(context, "ffeditor_works")));
        }
        return null;
    }

    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                clear(f);
                f.delete();
            }
        }
    }
}
