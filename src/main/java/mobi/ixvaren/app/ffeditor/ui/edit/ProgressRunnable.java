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
     * Rewrites the dialog message as "frame progress of total".
     */
    @Override
    public void run() {
        owner.controller.progressDialog.setContentText(owner.controller.activity.getString(R.string.str_frame_progress, progress, total));
    }
}
