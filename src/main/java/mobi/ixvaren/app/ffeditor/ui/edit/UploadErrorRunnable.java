/*
 * Turns the editor's running progress dialog into a warning after a failed job. The dialog is
 * updated in place rather than replaced. Its title becomes the formatted error message, and its
 * two buttons close the dialog or report the error.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Shows the upload error report after a failure. Its upload button sends the error to the server.
 */
class UploadErrorRunnable implements Runnable {
    final ProcessController listener;
    final Throwable error;

    UploadErrorRunnable(ProcessController listener, Throwable thrown) {
        this.listener = listener;
        this.error = thrown;
    }

    @Override
    public void run() {
        // The cancel slot is relabelled as upload and holds an ErrorReportListener built from the
        // raw, unformatted error message. The alert type is switched last, after all texts have
        // been set.
        this.listener.editor.progressDialog.setTitleText(AppUtils.formatErrorMessage(this.error.getMessage())).setContentText(this.listener.editor.activity.getString(R.string.str_upload_info)).setConfirmText(this.listener.editor.activity.getString(R.string.str_close)).setCancelText(this.listener.editor.activity.getString(R.string.str_upload)).setCancelClickListener(new ErrorReportListener(this.error.getMessage())).changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
