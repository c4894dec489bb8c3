/*
 * Helpers for app storage directories, timestamp file names, file copying and recursive emptying
 * of a directory.
 */
package mobi.ixvaren.app.lib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** The app dir of this name (created if absent), under the external files dir when there is one. */
    public static String getDirPath(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // mkdirs returns false when the dir already exists; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String generateFileName() {
        // Millisecond precision means names from separate calls differ unless made in the same
        // millisecond.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static void copy(String from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            // Copies in 64 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Deletes what the dir holds, the dir itself stays. */
    public static void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subdirectories are emptied first because File.delete cannot remove a non-empty
                // directory.
                clearDir(f);
            }
            f.delete();
        }
    }
}
