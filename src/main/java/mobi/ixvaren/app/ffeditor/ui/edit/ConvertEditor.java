/*
 * When the long-GOP warning is confirmed, closes the dialog and re-encodes the trim editor's input
 * to a temporary file. Completion goes to ConvertDoneCallback with that file's path.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Confirm of the long-GOP warning (trim): re-encodes the input with a keyframe every keyint frames.
 */
class ConvertEditor implements SweetAlertDialog.OnSweetClickListener {
    final LengthWarningListener listener;
    final int keyint;

    ConvertEditor(LengthWarningListener listener, int keyint) {
        this.listener = listener;
        this.keyint = keyint;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        BaseEditor editor = listener.cutController;
        String out = AppUtils.buildTempPath(editor.activity, editor.inputPath, "keyint", null);
        // The duration is turned from milliseconds into seconds; for example, 90000 ms gives 90.0.
        new KeyframeProcessor(editor.activity, editor.inputPath, editor.videoView.getDuration() / 1000f)
                .encodeWithKeyint(out, keyint, new ConvertDoneCallback(this, out));
    }
}
