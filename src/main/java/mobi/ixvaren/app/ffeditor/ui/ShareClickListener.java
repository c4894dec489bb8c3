/*
 * Closes the export popup and offers the current video to other apps through a system chooser
 * titled with the share string.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/** Sends the current video to another app. */
class ShareClickListener implements View.OnClickListener {
    final VideoActivity activity;

    ShareClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportPopup.dismiss();
        String type = AppUtils.getMimeType(activity.videoPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "video/*" : type);
        // The video is attached as EXTRA_STREAM, using a file uri of the activity's videoPath.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.videoPath)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.str_share_video)));
    }
}
