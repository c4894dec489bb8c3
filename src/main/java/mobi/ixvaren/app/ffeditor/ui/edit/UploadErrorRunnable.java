package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Shows the upload error report after a failure. Its positive button goes to UploadRetryListener
 * with this runnable.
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
        this.processController.editor.reportDialog.setMessage(AppUtils.formatErrorMessage(this.error.getMessage())).setTitle(this.processController.editor.activity.getString(R.string.str_upload_info)).setNegativeText(this.processController.editor.activity.getString(R.string.str_close)).setPositiveText(this.processController.editor.activity.getString(R.string.str_upload)).setListener(new UploadRetryListener(this)).show(3);
    }
}
