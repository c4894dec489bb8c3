package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Reacts to a keyframe scan result and shows a warning dialog when there is more than one frame
 * per keyframe interval.
 */
class GopTooLongListener implements KeyframeProcessor.ResultListener {
    final PipEditor owner;

    GopTooLongListener(PipEditor pipEditor) {
        this.owner = pipEditor;
    }

    @Override
    public void onResult(int succCount, int errCount, int gopCount, int frameCount) {

        // Guards the divisions below, so a scan with no frames or no keyframes shows nothing.
        if (frameCount == 0 || gopCount == 0) return;

        // This is integer division: 50 frames over 25 intervals gives 2 and opens the dialog,
        // while 49 over 25 gives 1 and does not.
        if (frameCount / gopCount > 1) {
            SweetAlertDialog dialog = new SweetAlertDialog(owner.activity, 3);
            dialog.show();
            dialog.setTitleText(owner.activity.getString(R.string.str_message));
            // The message uses the float ratio, e.g. 60 / 25 = 2.4.
            dialog.setContentText(String.format(owner.activity.getString(R.string.str_gop_too_long), frameCount * 1.f / gopCount));
            dialog.setCancelable(false);
            dialog.setCancelText(owner.activity.getString(R.string.action_cancel));
            dialog.setConfirmText(owner.activity.getString(R.string.str_ok));
            dialog.setConfirmClickListener(new PipGopConfirmListener(this, gopCount));
        }

    }
}
