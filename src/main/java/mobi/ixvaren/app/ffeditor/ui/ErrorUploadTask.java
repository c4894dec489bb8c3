package mobi.ixvaren.app.ffeditor.ui;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/**
 * Shows an upload error dialog with close and upload buttons. The retry listener gets this task,
 * so it can reach both owner and error.
 */
class ErrorUploadTask implements Runnable {
    final Throwable error;

    final UploadController owner;

    ErrorUploadTask(UploadController owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.activity.messageDialog.setMessage(AppUtils.formatError(error.getMessage()))
                .setTitle(owner.activity.getString(R.string.str_upload_info))
                .setNegativeText(owner.activity.getString(R.string.str_close))
                .setPositiveText(owner.activity.getString(R.string.str_upload))
                .setListener(new UploadRetryListener(this))
                .show(3);
    }
}
