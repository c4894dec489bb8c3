/*
 * Closes the export popup and hands over to the activity's wallpaper-or-mp4 export.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener {
    final VideoActivity activity;

    WallpaperClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportPopup.dismiss();
        activity.exportAsWallpaperOrMp4();
    }
}
