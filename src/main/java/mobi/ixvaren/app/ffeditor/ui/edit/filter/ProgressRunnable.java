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
        // frameIndex is passed already formatted as text and frameTotal as an int, for example
        // "12" and 300.
        owner.panel.progressDialog.c(String.format(
                owner.panel.activity.getString(R.string.str_process_dialog_info),
                String.format("%d", frameIndex), frameTotal));
    }
}
