/*
 * Runtime permission helpers. They check whether permissions are granted, read a permission
 * request's result array, run an action when storage access is already granted or request it
 * otherwise, and show a non-cancelable dialog whose cancel button closes the activity.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;

public class PermissionUtils {
    /**
     * Returns true only if every listed permission is granted; an empty array gives true. Because
     * of the && short-circuit, no further permissions are checked after the first denial.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean res = true;
        for (int i = 0; i < permissions.length; i++) {
            res = res && (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED);
        }
        return res;
    }

    public static boolean allGranted(Context context, int[] result) {
        // An empty result array means the request was cancelled: nothing was granted.
        boolean res = result.length > 0;
        for (int i = 0; i < result.length; i++) {
            res = res && (result[i] ==  PackageManager.PERMISSION_GRANTED);
        }
        return res;
    }

    /**
     * When access is missing, operator is not run: the system prompt answers later through the
     * activity's onRequestPermissionsResult with request code 3, and the caller has to run the
     * action again there.
     */
    public static void withStoragePermission(Activity activity, Runnable operator) {
        if (!PermissionUtils.hasPermissions(activity, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
        } else {
            operator.run();
        }
    }

    /**
     * The dialog cannot be dismissed with Back. Confirm goes to CancelListener, while the cancel
     * button goes to ExitOnDismissListener, which finishes the activity.
     */
    public static void showNoRightDialog(Activity context, String filePath) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(String.format(context.getString(R.string.no_right_to_browse_file), filePath))
                .setTitleText(context.getString(R.string.str_no_right))
                .setConfirmClickListener(new CancelListener(context))
                .setCancelText(context.getString(android.R.string.cancel))
                .setCancelClickListener(new ExitOnDismissListener(context))
        .setCancelable(false);
        dialog.show();
    }
}
