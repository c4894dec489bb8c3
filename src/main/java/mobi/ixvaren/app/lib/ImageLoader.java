/*
 * Loads thumbnails on a two-thread pool, caches them in FileCache by path and sets them on the
 * main thread. The view's tag marks the path it currently wants. If a reused view is asked for
 * another path before a load finishes, the stale bitmap is not shown. Image files are decoded
 * directly; when that fails, the file is read as a video and its frame at time 0 is used.
 */
package mobi.ixvaren.app.lib;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads image files, or a frame of a video file, as w x h thumbnails into ImageViews. */
public class ImageLoader {
    private static ImageLoader instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Results are posted to the main thread, the only thread where ImageView may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView view, final int w, final int h) {
        // Set first so the later tag check compares against the newest request.
        view.setTag(path);
        Bitmap cached = FileCache.getInstance().get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears the old picture while loading, so a reused view does not show another file.
        view.setImageDrawable(null);
        executor.execute(() -> {
            final Bitmap bm = load(path, w, h);
            if (bm == null) {
                return;
            }
            // Cached even if the view has moved on, so the next request for this path is served at
            // once.
            FileCache.getInstance().put(path, bm);
            handler.post(() -> {
                if (path.equals(view.getTag())) {
                    view.setImageBitmap(bm);
                }
            });
        });
    }

    static Bitmap load(String path, int w, int h) {
        Bitmap src = ImageUtils.decodeSampled(path, w, h);
        if (src == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                src = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // Scaled and centre-cropped to exactly w x h.
        return src == null ? null : ThumbnailUtils.extractThumbnail(src, w, h);
    }
}
