/*
 * Runs when a conversion fails and turns the controller's progress dialog into a warning titled
 * with the error message. The confirm button closes the dialog. The cancel button is relabelled as
 * upload and reports the message through an ErrorReportListener.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class AsciiErrorRunnable implements Runnable {
    final ExportProgress progress;
    /**
     * Only the error's message is used, both for the title and for the report. The stack trace is
     * not included.
     */
    final Throwable error;

    AsciiErrorRunnable(ExportProgress progress, Throwable error) {
        this.progress = progress;
        this.error = error;
    }

    @Override
    public void run() {
        // Reuses the controller's progress dialog, so the error replaces the progress view. The
        // error message text passes through AppUtils.formatErrorMessage first.
        progress.controller.progressDialog.setTitleText(AppUtils.formatErrorMessage(error.getMessage()))
                .setContentText(progress.controller.activity.getString(R.string.str_upload_info))
                .setConfirmText(progress.controller.activity.getString(R.string.str_close))
                .setCancelText(progress.controller.activity.getString(R.string.str_upload))
                .setCancelClickListener(new ErrorReportListener(error.getMessage()))
                .changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }}
