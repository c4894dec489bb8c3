/*
 * Closes the export popup. An MP4 is then saved through AppUtils.saveVideo and the returned folder
 * is shown in a long toast, while any other type goes to exportRawVideo.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.widget.Toast;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class SaveDialogClickListener implements View.OnClickListener {
    final VideoActivity activity;

    SaveDialogClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exportPopup.dismiss();
        // The match ignores case; a null or different MIME type takes the exportRawVideo branch.
        if ("video/mp4".equalsIgnoreCase(AppUtils.getMimeType(activity.videoPath))) {
            String dir = AppUtils.saveVideo(activity, activity.videoPath,
                    activity.mVideoView.getDuration());
            Toast.makeText(activity, String.format(activity.getString(R.string.str_save_to_dir), dir), Toast.LENGTH_LONG).show();
        } else {
            activity.exportRawVideo();
        }
    }
}
