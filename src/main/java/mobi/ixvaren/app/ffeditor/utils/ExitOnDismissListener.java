/*
 * Cancel handler for the dialog that reports missing file access: it closes the dialog, shows a
 * short toast and finishes the activity.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;

final class ExitOnDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final Activity activity;
    ExitOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // The dialog is dismissed before finish so it is not left attached to the closing
        // activity.
        sweetAlertDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.str_no_right_file_to_exit),
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
