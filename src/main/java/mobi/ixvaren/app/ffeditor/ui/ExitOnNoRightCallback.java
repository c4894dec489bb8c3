/*
 * Handles the cancel button of OpenUrlActivity's missing-permission dialog by dismissing it,
 * showing a toast that the screen will exit, and finishing the activity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;

class ExitOnNoRightCallback implements SweetAlertDialog.OnSweetClickListener {
  final OpenUrlActivity activity;

  ExitOnNoRightCallback(OpenUrlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(SweetAlertDialog sDialog) {
    // The dialog is dismissed before finish so its window is not left attached to a closing
    // activity.
    sDialog.dismiss();
    Toast.makeText(activity, activity.getString(R.string.str_no_right_file_to_exit), Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
