package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Shows an upload error dialog with close and upload buttons. The upload listener gets this task,
 * so it can reach both owner and error.
 */
class ErrorUploadTask implements Runnable {
    final Throwable error;

    final StyleDoneCallback owner;

    ErrorUploadTask(StyleDoneCallback owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.setTitleText(AppUtils.formatErrorMessage(error.getMessage()))
                .setContentText(owner.activity.getString(R.string.str_upload_info))
                .setConfirmText(owner.activity.getString(R.string.str_close))
                .setCancelText(owner.activity.getString(R.string.str_upload))
                .setCancelClickListener(new UploadRetryListener(this))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
