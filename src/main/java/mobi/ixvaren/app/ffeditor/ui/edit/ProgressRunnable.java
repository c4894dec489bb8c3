package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;

class ProgressRunnable implements Runnable {
    final ExportProgress owner;
    final int progress;
    final int total;

    ProgressRunnable(ExportProgress exportProgress, int i, int i2) {
        owner = exportProgress;
        progress = i;
        total = i2;
    }

    /**
     * Rewrites the dialog message; progress is pre-rendered as a string while total is passed as a
     * number.
     */
    @Override
    public void run() {
        owner.controller.progressDialog.setMessage(String.format(owner.controller.activity.getString(R.string.str_process_dialog_info), String.format("%d", progress), total));
    }
}
