/*
 * Runs once the mp4 conversion finishes. It builds the wallpaper video from the file at out and
 * starts the live wallpaper with the result.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.ixvaren.app.ffeditor.VideoLiveWallpaper;
import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/** The video converted to mp4 becomes the live wallpaper. */
class WallpaperExportCallback implements UploadTask.DoneListener {
    final VideoActivity activity;
    final String out;

    WallpaperExportCallback(VideoActivity activity, String out) {
        this.activity = activity;
        this.out = out;
    }

    @Override
    public void onDone() {
        // The duration is read from the video view when onDone runs, not when the callback was
        // created.
        VideoLiveWallpaper.startWallpaper(activity,
                AppUtils.buildWallpaperVideo(activity, out, activity.mVideoView.getDuration()));
    }
}
