package mobi.ixvaren.app.ffeditor.ui;

/** While the video plays, shows its position every 200 ms. */
class ProgressUpdateTask implements Runnable {
    final VideoActivity activity;

    ProgressUpdateTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(this);
        if (activity.mVideoView.isPlayingVideo()) {
            activity.updateCurrentTime(activity.mVideoView.getCurrentPosition());
            activity.handler.postDelayed(this, 200);
        }
    }
}
