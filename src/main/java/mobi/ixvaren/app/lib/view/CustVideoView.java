/*
 * Video size and length come from two sources. They are read from file metadata when a new path is
 * set, then overwritten by the player once it is prepared or reports a new size. The prepared flag
 * gates playback: play, pause, stop and seek do nothing and position reads 0 until onPrepared, and
 * again after stop, reset or release. The Surface is made when the texture becomes available and
 * is attached to the player by whichever of the two exists first. updateScale refits the picture
 * whenever the view size or the video size changes.
 */
package mobi.ixvaren.app.lib.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.event.DurationEvent;
import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import mobi.ixvaren.app.lib.event.ProgressEvent;
import mobi.ixvaren.app.lib.event.VideoLayoutEvent;

/**
 * Plays one video file with MediaPlayer on a TextureView that fills the space its parent gives;
 * the picture is shown centred in it at the video's aspect ratio (getScaleVideoWidth/Height).
 * Posts DurationEvent when a file is prepared, VideoLayoutEvent when the shown size changes,
 * ProgressEvent after a seek and PlaybackStateEvent(false) at the end. playVideo/pauseVideo post
 * nothing: the caller tells the others.
 */
public class CustVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    public interface OnScaleChangedListener {
        /** scale = shown width / video width */
        void onScaleChanged(float scale);
    }

    private MediaPlayer player;
    private Surface surface;
    private String path;
    /**
     * prepared is true only from onPrepared until the next stop, reset, release or new path.
     * looping is kept so later data sources get it too.
     */
    private boolean prepared, looping;
    /**
     * duration is in ms. scaleWidth and scaleHeight hold the last shown size, which updateScale
     * compares against so only real changes are announced.
     */
    private int duration, videoWidth, videoHeight, scaleWidth, scaleHeight;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private OnScaleChangedListener scaleListener;

    public CustVideoView(Context context) {
        this(context, null);
    }

    public CustVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnVideoSizeChangedListener(this);
        } else {
            // reset returns the existing player to the idle state, the only state in which a new
            // data source may be set.
            player.reset();
        }
        prepared = false;
        // Metadata is read only for a new path; setting the same path again keeps the values
        // already known.
        if (!path.equals(this.path)) {
            // the size and length are known before the player is ready, as editors read them at once
            readMetadata(path);
        }
        this.path = path;
        try {
            player.setDataSource(path);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setLooping(looping);
            // Returns at once; onPrepared runs when the player is ready.
            player.prepareAsync();
        } catch (Exception e) {
            // On failure the player never becomes prepared, so playback calls do nothing.
            e.printStackTrace();
        }
        // Refits with the metadata size right away, before the player is ready.
        updateScale();
    }

    private void readMetadata(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mmr.release();
        } catch (Exception e) {
            // Any failure, including a non-numeric value, leaves all three at 0, which updateScale
            // treats as an unknown size.
            duration = videoWidth = videoHeight = 0;
        }
    }

    private static int parse(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener l) {
        scaleListener = l;
    }

    public void setLooping(boolean looping) {
        // Stored so setVideoPath applies it to later data sources.
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void playVideo() {
        if (prepared) {
            player.start();
        }
    }

    public void pauseVideo() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopVideo() {
        if (prepared) {
            // A stopped player needs a new prepare, so clearing the flag blocks start until
            // setVideoPath runs again.
            player.stop();
            prepared = false;
        }
    }

    /** Forgets the file; the view is empty until the next setVideoPath. */
    public void resetVideo() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        path = null;
        // A zero video size makes updateScale fill the whole view.
        duration = videoWidth = videoHeight = 0;
        updateScale();
    }

    public void releaseVideo() {
        if (player != null) {
            player.release();
            // Nulled so the next setVideoPath builds a new player.
            player = null;
        }
        prepared = false;
    }

    public boolean isPlayingVideo() {
        return prepared && player.isPlaying();
    }

    /** @param ms position in milliseconds */
    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** width of the video as shown on screen */
    public int getScaleVideoWidth() {
        return scaleWidth;
    }

    public int getScaleVideoHeight() {
        return scaleHeight;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The player's duration replaces the value read from metadata.
        duration = mp.getDuration();
        // Keeps the metadata size when the player reports width 0, which it does when there is no
        // video track or the size is not known yet.
        if (mp.getVideoWidth() > 0) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
        }
        updateScale();
        // Posted after updateScale, so receivers already see the new shown size.
        EventBus.getDefault().post(new DurationEvent());
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        EventBus.getDefault().post(new PlaybackStateEvent(false));
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        EventBus.getDefault().post(new ProgressEvent(mp.getCurrentPosition()));
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Ignores a zero width and repeats of the size already known.
        if (width > 0 && (width != videoWidth || height != videoHeight)) {
            videoWidth = width;
            videoHeight = height;
            updateScale();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    /** Fits the video into the view keeping its aspect ratio, centred; tells the others when the shown size changes. */
    private void updateScale() {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is nothing to fit into; onSizeChanged calls this again once the view
        // has a size.
        if (w <= 0 || h <= 0) {
            return;
        }
        int sw = w;
        int sh = h;
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying in long to avoid int overflow. True
            // means the video is wider than the view, so it fills the width. Example: a 1080x1920
            // view showing a 1920x1080 video gives 1920*1920 > 1080*1080, so sw is 1080 and sh is
            // round(1080*1080/1920) = 608.
            if ((long) videoWidth * h > (long) videoHeight * w) {
                sh = Math.round((float) w * videoHeight / videoWidth);
            } else {
                sw = Math.round((float) h * videoWidth / videoHeight);
            }
        }
        Matrix matrix = new Matrix();
        // TextureView stretches content over the whole view. Scaling by sw/w and sh/h about the
        // centre shrinks it to the fitted, centred picture; in the example above that is 1 across
        // and 608/1920 down.
        matrix.setScale(sw / (float) w, sh / (float) h, w / 2f, h / 2f);
        setTransform(matrix);
        if (sw != scaleWidth || sh != scaleHeight) {
            scaleWidth = sw;
            scaleHeight = sh;
            EventBus.getDefault().post(new VideoLayoutEvent());
            // Skipped while the video width is unknown, since the scale is relative to it.
            if (scaleListener != null && videoWidth > 0) {
                scaleListener.onScaleChanged(sw / (float) videoWidth);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // If no player exists yet, setVideoPath attaches this surface when it creates one.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the surface it renders to is released.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the SurfaceTexture be released along with the view.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
