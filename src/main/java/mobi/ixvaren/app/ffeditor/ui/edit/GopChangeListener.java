/*
 * Receives keyframe statistics for the subtitle editor and warns when keyframes lie too far apart.
 * Its confirm button hands the frame rate on to GopConfirmListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

class GopChangeListener implements KeyframeProcessor.ResultListener {
    final SubtitleEditor editor;

    GopChangeListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onResult(int frameCount, int keyframeCount, int frameRate, int gopSize) {
        // Both zero checks guard the division below.
        if (gopSize != 0 && frameRate != 0) {
            // Integer division means a warning appears only at two seconds or more: gopSize 50 at
            // 25 fps gives 2 and warns, but gopSize 49 gives 1 and stays silent.
            if (gopSize / frameRate > 1) {
                SweetAlertDialog dialog = new SweetAlertDialog(editor.activity, SweetAlertDialog.WARNING_TYPE);
                dialog.show();
                dialog.setTitleText(editor.activity.getString(R.string.str_message));
                dialog.setContentText(String.format(editor.activity.getString(R.string.str_gop_too_long),
                        gopSize * 1f / frameRate));
                dialog.setCancelable(false);
                dialog.setCancelText(editor.activity.getString(R.string.action_cancel));
                dialog.setConfirmText(editor.activity.getString(R.string.str_ok));
                dialog.setConfirmClickListener(new GopConfirmListener(this, frameRate));
            }
        }
    }}
