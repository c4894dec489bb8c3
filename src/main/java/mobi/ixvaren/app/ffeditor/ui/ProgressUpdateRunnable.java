/*
 * Holds a current and total count and, when run, writes them into the content text of the progress
 * dialog belonging to the activity held by a StyleDoneCallback. Capturing the values at
 * construction lets it be posted to the UI thread.
 */
package mobi.ixvaren.app.ffeditor.ui;

import mobi.drs.app.R;

class ProgressUpdateRunnable implements Runnable {
  final StyleDoneCallback owner;
  final int current;
  final int total;

  ProgressUpdateRunnable(StyleDoneCallback owner, int current, int total) {
    this.owner = owner;
    this.current = current;
    this.total = total;
  }

  @Override
  public void run() {
    // current is formatted to a string with %d first, while total is passed as a number, so the
    // resource's placeholders must accept a string followed by a number.
    owner.activity.progressDialog.setContentText(String.format(owner.activity.getString(R.string.str_process_dialog_info), String.format("%d", current), total));
  }
}
