package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm on the missing-permission dialog asks for the storage permissions again.
 */
class NoRightDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final OpenUrlActivity activity;

    NoRightDialogListener(OpenUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismiss();
        activity.requestStoragePermission();
    }
}
