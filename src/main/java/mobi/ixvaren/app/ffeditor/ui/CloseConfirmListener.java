package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Closes the edited video (its edits are dropped). */
class CloseConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;

    CloseConfirmListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        activity.releaseEditor();
        activity.resetVideoState();
    }
}
