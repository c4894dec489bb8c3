package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.utils.frame.FrameProcessTask;

/** The progress dialog's stop button: ends the frame task and closes the dialog. */
class StopClickListener implements SweetAlertDialog.OnSweetClickListener {
    final FilterPanel panel;
    final FrameProcessTask task;

    StopClickListener(FilterPanel panel, FrameProcessTask task) {
        this.panel = panel;
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        task.stop();
        dialog.dismissWithAnimation();
    }
}
