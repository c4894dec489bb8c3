/*
 * Reacts to keyframe analysis results by warning when keyframes lie too far apart and, on confirm,
 * handing the frame rate and this listener to ConvertEditor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Warns, for a cut, when the keyframe interval (gopSize frames at frameRate) is too long. The user
 * can confirm and go on to ConvertEditor.
 */
class LengthWarningListener implements KeyframeProcessor.ResultListener {
    final CutController cutController;

    LengthWarningListener(CutController cutController) {
        this.cutController = cutController;
    }

    @Override
    public void onResult(int frameCount,
                         int keyframeCount,
                         int frameRate,
                         int gopSize) {
        // Both guards keep the division below from dividing by zero; a result with either value 0
        // shows nothing.
        if (gopSize != 0 && frameRate != 0) {
            // Integer division truncates, so only intervals of two whole seconds or more warn: 60
            // frames at 30 fps gives 2 and warns, while 59 at 30 gives 1 and does not.
            if (gopSize / frameRate > 1) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(cutController.activity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.show();
                sweetAlertDialog.setTitleText(cutController.activity.getString(R.string.str_message));
                sweetAlertDialog.setContentText(String.format(cutController.activity.getString(R.string.str_gop_too_long), (gopSize * 1.0f / frameRate)));
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setCancelText(cutController.activity.getString(R.string.action_cancel));
                sweetAlertDialog.setConfirmText(cutController.activity.getString(R.string.str_ok));
                sweetAlertDialog.setConfirmClickListener(new ConvertEditor(this, frameRate));
            }
        }
    }
}
