/*
 * Each of the four constructors passes its owner's inputPath and thumbnailHandler to the private
 * constructor, so the background work does not depend on which editor started it. doInBackground
 * opens the file and grabs up to 15 frames. Each frame is scaled and posted as it is ready, and
 * the owner's handler receives the messages in the order they are sent.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Takes the 15 frames of the thumbnail strip (one every intervalUs) off the UI thread and sends
 * each to the owner's handler as Message(arg1 = slot, obj = bitmap).
 */
class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {
    private final String path;
    private final Handler handler;
    private final long intervalUs;

    /**
     * The int interval is widened to long. This keeps i * intervalUs in long arithmetic, so large
     * intervals do not overflow.
     */
    ThumbnailLoadTask(SpeedController owner, int intervalUs) {
        this(owner.inputPath, owner.thumbnailHandler, intervalUs);
    }

    ThumbnailLoadTask(VideoSizeEditor owner, int intervalUs) {
        this(owner.inputPath, owner.thumbnailHandler, intervalUs);
    }

    ThumbnailLoadTask(PipEditor owner, int intervalUs) {
        this(owner.inputPath, owner.thumbnailHandler, intervalUs);
    }

    ThumbnailLoadTask(TuyaPanel owner, int intervalUs) {
        this(owner.inputPath, owner.thumbnailHandler, intervalUs);
    }

    private ThumbnailLoadTask(String path, Handler handler, long intervalUs) {
        this.path = path;
        this.handler = handler;
        this.intervalUs = intervalUs;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Cancellation is checked only between frames, so a frame that is already being
            // decoded is finished and sent.
            for (int i = 0; i < 15 && !isCancelled(); i++) {
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the picture can come from
                // slightly before or after the requested time.
                Bitmap frame = retriever.getFrameAtTime(i * intervalUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // When a frame cannot be read, that slot gets no message at all.
                if (frame != null) {
                    int h = 100;
                    // Every thumbnail is 100 px tall and keeps its aspect ratio. For example,
                    // 1920x1080 gives 1920*100/1080 = 177 px wide, using integer division. Both
                    // max(1, ...) calls guard against a zero height and against a zero width.
                    int w = Math.max(1, frame.getWidth() * h / Math.max(1, frame.getHeight()));
                    handler.sendMessage(handler.obtainMessage(0, i, 0, Bitmap.createScaledBitmap(frame, w, h, true)));
                }
            }
        } catch (Exception e) {
            // no thumbnails: the slots stay grey
        } finally {
            // Release runs even after a failure, and an exception it throws is swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
