/*
 * Turns the owning panel's running progress dialog into a warning that shows the formatted error
 * message. Its confirm button is labeled close, and its cancel button, labeled upload, passes the
 * raw message to an ErrorReportListener. It reuses the dialog that startProcessing created rather
 * than opening a new one.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class ErrorRunnable implements Runnable {
    final FrameProcessCallback owner;
    final Throwable error;

    ErrorRunnable(FrameProcessCallback callback, Throwable thrown) {
        owner = callback;
        error = thrown;
    }

    @Override
    public void run() {
        owner.panel.progressDialog
                .setTitleText(AppUtils.formatErrorMessage(error.getMessage()))
                .setContentText(owner.panel.activity.getString(R.string.str_upload_info))
                .setConfirmText(owner.panel.activity.getString(R.string.str_close))
                .setCancelText(owner.panel.activity.getString(R.string.str_upload))
                .setCancelClickListener(new mobi.ixvaren.app.ffeditor.ui.edit.ErrorReportListener(error.getMessage()))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE)
        ;
    }
}
