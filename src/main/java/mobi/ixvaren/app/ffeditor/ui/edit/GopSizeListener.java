/*
 * Checks keyframe statistics for a VideoSizeEditor. When the keyframe interval is too long, it
 * shows a warning dialog that cannot be cancelled, and its confirm button hands the frame rate on
 * to GopConfirmListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

class GopSizeListener implements KeyframeProcessor.ResultListener {
    final VideoSizeEditor owner;

    GopSizeListener(VideoSizeEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int frameCount, int keyframeCount, int frameRate, int gopSize) {
        // This uses integer division, and the zero checks come first. With frameRate 30, a gopSize
        // of 60 gives 2 and shows the dialog, while 59 gives 1 and shows nothing.
        if (gopSize == 0 || frameRate == 0 || gopSize / frameRate <= 1) {
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
            dialog.show();
            dialog.setTitleText(owner.activity.getString(R.string.str_message));
            // The message shows the interval in seconds as a float, so 60 frames at 30 fps reads
            // as 2.0.
            dialog.setContentText(String.format(owner.activity.getString(R.string.str_gop_too_long), gopSize * 1f / frameRate));
            dialog.setCancelable(false);
            dialog.setCancelText(owner.activity.getString(R.string.action_cancel));
            dialog.setConfirmText(owner.activity.getString(R.string.str_ok));

            // frameRate is passed on for the processing that runs on confirm.
            dialog.setConfirmClickListener(new GopConfirmListener(this, frameRate));
        }

    }
}
