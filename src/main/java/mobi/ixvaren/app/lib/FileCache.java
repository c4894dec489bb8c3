package mobi.ixvaren.app.lib;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps loaded by ImageLoader, by file path. */
public class FileCache {
    private static FileCache instance;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }

    public void put(String path, Bitmap bm) {
        cache.put(path, bm);
    }

    /** Drops the path's bitmap, so the next load reads the file again. */
    public void remove(String path) {
        cache.remove(path);
    }
}
