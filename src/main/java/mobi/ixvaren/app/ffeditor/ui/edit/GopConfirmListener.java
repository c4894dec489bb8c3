/*
 * Serves the long-GOP warning for two callers, built with either GopSizeListener or
 * GopChangeListener, with the other field left null. On confirm it closes the dialog and
 * re-encodes the caller's editor input to a temporary keyint file. Completion goes to
 * TextPreprocessDoneCallback or SubtitlePreprocessDoneCallback, depending on which caller built
 * it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.upload.UploadTask;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.ffeditor.views.KeyframeProcessor;

/**
 * Confirm of the long-GOP warning (text, subtitles): re-encodes the input with a keyframe every
 * keyint frames.
 */
class GopConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final GopSizeListener owner;
    final GopChangeListener gopListener;
    final int keyint;

    GopConfirmListener(GopSizeListener owner, int keyint) {
        this.owner = owner;
        this.gopListener = null;
        this.keyint = keyint;
    }

    GopConfirmListener(GopChangeListener gopListener, int keyint) {
        this.owner = null;
        this.gopListener = gopListener;
        this.keyint = keyint;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        // Exactly one of owner and gopListener is set, by the constructor used, so the null test
        // picks the source editor.
        BaseEditor editor = owner != null ? owner.owner : gopListener.editor;
        String out = AppUtils.buildTempPath(editor.activity, editor.inputPath, "keyint", null);
        UploadTask.DoneListener done = owner != null ? new TextPreprocessDoneCallback(this, out) : new SubtitlePreprocessDoneCallback(this, out);
        // Milliseconds to seconds; for example, a 90000 ms video passes 90.0.
        new KeyframeProcessor(editor.activity, editor.inputPath, editor.videoView.getDuration() / 1000f)
                .encodeWithKeyint(out, keyint, done);
    }
}
