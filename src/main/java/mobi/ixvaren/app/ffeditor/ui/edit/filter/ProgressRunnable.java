/*
 * Writes a progress line built from frameIndex and frameTotal into the progress dialog that
 * startProcessing opened, replacing its previous content text.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import mobi.drs.app.R;

class ProgressRunnable implements Runnable {
    final FrameProcessCallback owner;
    final int frameIndex;
    final int frameTotal;

    ProgressRunnable(FrameProcessCallback callback, int index, int count) {
        owner = callback;
        frameIndex = index;
        frameTotal = count;
    }

    @Override
    public void run() {
        // For example "Frame 12 of 300".
        owner.panel.progressDialog.setContentText(
                owner.panel.activity.getString(R.string.str_frame_progress, frameIndex, frameTotal));
    }
}
