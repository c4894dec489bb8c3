/*
 * Receives keyframe analysis results for a SpeedController. When keyframes sit far apart relative
 * to the frame rate, it shows a warning dialog whose confirm button hands the frame rate to a
 * PreprocessEditor.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

class CropSizeListener implements KeyframeProcessor.ResultListener {
    final SpeedController editor;

    CropSizeListener(SpeedController speedController) {
        this.editor = speedController;
    }

    @Override
    public void onResult(int frameCount, int keyframeCount, int frameRate, int gopSize) {
        // Warn when the keyframe interval is too long compared to the frame rate
        if (gopSize != 0 && frameRate != 0 && gopSize / frameRate > 1) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.editor.activity, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.show();
            sweetAlertDialog.setTitleText(this.editor.activity.getString(R.string.str_message));
            // The message shows the exact interval in seconds as a float, e.g. 60 / 30 = 2.0.
            sweetAlertDialog.setContentText(String.format(this.editor.activity.getString(R.string.str_gop_too_long), Float.valueOf(gopSize * 1.0f / frameRate)));
            // The dialog can't be dismissed by back or an outside tap, only through its buttons.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCancelText(this.editor.activity.getString(R.string.action_cancel));
            sweetAlertDialog.setConfirmText(this.editor.activity.getString(R.string.str_ok));
            sweetAlertDialog.setConfirmClickListener(new PreprocessEditor(this, frameRate));
        }
    }
}
