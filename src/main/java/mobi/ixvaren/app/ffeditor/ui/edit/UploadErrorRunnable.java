package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Shows the upload error report after a failure. Its upload button sends the error to the server.
 */
class UploadErrorRunnable implements Runnable {
    final ProcessController processController;
    final Throwable error;

    UploadErrorRunnable(ProcessController ProcessController, Throwable th) {
        this.processController = ProcessController;
        this.error = th;
    }

    @Override
    public void run() {
        this.processController.editor.progressDialog.setTitleText(AppUtils.formatErrorMessage(this.error.getMessage())).setContentText(this.processController.editor.activity.getString(R.string.str_upload_info)).setConfirmText(this.processController.editor.activity.getString(R.string.str_close)).setCancelText(this.processController.editor.activity.getString(R.string.str_upload)).setCancelClickListener(new ErrorReportListener(this.error.getMessage())).changeAlertType(3);
    }
}
