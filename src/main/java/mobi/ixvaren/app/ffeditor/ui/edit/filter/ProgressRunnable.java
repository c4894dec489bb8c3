package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import mobi.drs.app.R;

class ProgressRunnable implements Runnable {
    final FrameProcessCallback owner;
    final int frameIndex;
    final int frameTotal;

    ProgressRunnable(FrameProcessCallback fi, int i, int i2) {
        owner = fi;
        frameIndex = i;
        frameTotal = i2;
    }

    @Override
    public void run() {
        // For example "Frame 12 of 300".
        owner.panel.progressDialog.setContentText(
                owner.panel.activity.getString(R.string.str_frame_progress, frameIndex, frameTotal));
    }
}
