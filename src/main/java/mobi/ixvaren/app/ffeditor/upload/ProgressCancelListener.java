package mobi.ixvaren.app.ffeditor.upload;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.CacheCleaner;

/**
 * Stop button of the progress dialog: kills the run and tells the task's CancelListener.
 */
class ProgressCancelListener implements SweetAlertDialog.OnSweetClickListener {
    private final UploadTask task;

    ProgressCancelListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        FfmpegCommand.kill();
        CacheCleaner.allowScreenOff();
        dialog.dismissWithAnimation();
        if (task.cancelListener != null) {
            task.cancelListener.onCancel();
        }
    }
}
