package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.event.PlaybackStateEvent;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Base of every editor of the main screen. An editor loads its input video into the player,
 * shows its controls and hands each finished edit to its EditTarget.
 */
public class BaseEditor implements MediaPlayer.OnPreparedListener {
    public VideoActivity activity;
    public CustVideoView videoView;
    public String title;
    /** the video the editor works on */
    public String inputPath;
    public EditTarget editTarget;
    /** start playing as soon as the loaded video is prepared */
    boolean autoPlay;

    public BaseEditor(VideoActivity activity, CustVideoView videoView, String inputPath) {
        this(activity, videoView, inputPath, true);
    }

    public BaseEditor(VideoActivity activity, CustVideoView videoView, String inputPath, boolean autoPlay) {
        this.activity = activity;
        this.videoView = videoView;
        this.inputPath = inputPath;
        this.autoPlay = autoPlay;
    }

    /**
     * Makes path the input and loads it into the player; onPrepared follows once it is ready.
     */
    protected void loadVideo(String path) {
        inputPath = path;
        videoView.setOnPreparedListener(this);
        videoView.setVideoPath(path);
    }

    /**
     * Second stage of a constructor: the editor's controls are in place, show its title.
     */
    protected void showController() {
        updateTitle();
    }

    public void updateTitle() {
        activity.getSupportActionBar().setTitle(title);
    }

    /**
     * Output path for the next edit of path; it carries the edit count so each edit gets its own file.
     */
    protected String buildOutputPath(String path) {
        return AppUtils.buildEditOutputPath(activity, path, activity.getEditCount());
    }

    public void setEditTarget(EditTarget target) {
        editTarget = target;
        onAttachTarget(target);
    }

    /** Called once the edit target is set (right after the constructor). */
    public void onAttachTarget(EditTarget target) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (autoPlay) {
            videoView.playVideo();
            EventBus.getDefault().post(new PlaybackStateEvent(true));
        }
    }

    public void onProgress(int position) {
    }

    public void onPlayStateChanged(PlaybackStateEvent event) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    /** @return false when the editor handled the menu item itself */
    public boolean allowMenuAction(int itemId) {
        return true;
    }

    /** Runs the editor's job at once (opened with ready input). */
    public void autoStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
        videoView.setOnPreparedListener(null);
    }
}
