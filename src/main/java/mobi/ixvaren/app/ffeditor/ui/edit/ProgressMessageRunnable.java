/*
 * When run, puts the progress count and total into the progress dialog of ProcessController's
 * editor, through the str_process_dialog_info format string.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;

class ProgressMessageRunnable implements Runnable {
    final ProcessController owner;
    final int progress;
    final int total;

    ProgressMessageRunnable(ProcessController owner, int progress, int total) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // progress is first formatted as a decimal string; total is passed as an int.
        owner.editor.progressDialog.setContentText(String.format(owner.editor.activity.getString(R.string.str_process_dialog_info), String.format("%d", progress), total));
    }
}
