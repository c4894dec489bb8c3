package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Reacts to a keyframe scan result and shows a warning dialog when the keyframes lie two seconds
 * or more apart.
 */
class GopTooLongListener implements KeyframeProcessor.ResultListener {
    final PipEditor owner;

    GopTooLongListener(PipEditor pipEditor) {
        this.owner = pipEditor;
    }

    @Override
    public void onResult(int frameCount, int keyframeCount, int frameRate, int gopSize) {

        // Guards the divisions below, so a scan with no GOP length or frame rate shows nothing.
        if (gopSize == 0 || frameRate == 0) return;

        // This is integer division: a GOP of 50 frames at 25 fps gives 2 and opens the dialog,
        // while 49 at 25 gives 1 and does not.
        if (gopSize / frameRate > 1) {
            SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, SweetAlertDialog.WARNING_TYPE);
            dialog.show();
            dialog.setTitleText(owner.activity.getString(R.string.str_message));
            // The message uses the float ratio, e.g. 60 / 25 = 2.4.
            dialog.setContentText(String.format(owner.activity.getString(R.string.str_gop_too_long), gopSize * 1.f / frameRate));
            dialog.setCancelable(false);
            dialog.setCancelText(owner.activity.getString(R.string.action_cancel));
            dialog.setConfirmText(owner.activity.getString(R.string.str_ok));
            dialog.setConfirmClickListener(new ResizeEditor(this, frameRate));
        }

    }
}
