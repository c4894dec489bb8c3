/*
 * Carries a frame count and total captured at construction so the dialog text can be updated later
 * by whoever runs it, reading the controller's dialog and activity through the ExportProgress
 * owner.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;

class ProgressRunnable implements Runnable {
    final ExportProgress owner;
    final int progress;
    final int total;

    ProgressRunnable(ExportProgress exportProgress, int doneFrames, int totalFrames) {
        owner = exportProgress;
        progress = doneFrames;
        total = totalFrames;
    }

    /**
     * Rewrites the dialog message as "frame progress of total".
     */
    @Override
    public void run() {
        owner.controller.progressDialog.setContentText(owner.controller.activity.getString(R.string.str_frame_progress, progress, total));
    }
}
