/*
 * Confirm handler for a dialog shown while the style frame task runs. It stops the task it was
 * built with, then closes the dialog.
 */
package mobi.ixvaren.app.ffeditor.ui;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;

/** Stops the style frame task. */
class StopClickListener implements SweetAlertDialog.OnSweetClickListener {
    final VideoActivity activity;
    /**
     * This field is final, so the listener can only stop the task instance it was created with.
     */
    final FrameProcessTask task;

    StopClickListener(VideoActivity activity, FrameProcessTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        task.stop();
        dialog.dismiss();
    }
}
