/*
 * On confirm, dismisses the dialog and re-encodes the editor's input with KeyframeProcessor into a
 * temporary path tagged keyint. It passes the keyint given at construction, and
 * PreprocessDoneCallback receives that path when encoding ends.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Confirm of the long-GOP warning (speed): re-encodes the input with a keyframe every keyint frames.
 */
class PreprocessEditor implements SweetAlertDialog.OnSweetClickListener {
    final CropSizeListener listener;
    final int keyint;

    PreprocessEditor(CropSizeListener listener, int keyint) {
        this.listener = listener;
        this.keyint = keyint;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        // The editor is reached through the CropSizeListener passed in at construction.
        BaseEditor editor = listener.editor;
        String out = AppUtils.buildTempPath(editor.activity, editor.inputPath, "keyint", null);
        // The duration given to the processor is the view's duration divided by 1000f.
        new KeyframeProcessor(editor.activity, editor.inputPath, editor.videoView.getDuration() / 1000f)
                .encodeWithKeyint(out, keyint, new PreprocessDoneCallback(this, out));
    }
}
