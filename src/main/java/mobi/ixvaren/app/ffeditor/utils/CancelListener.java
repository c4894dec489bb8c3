package mobi.ixvaren.app.ffeditor.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm on the missing-permission dialog asks for the storage permissions again (request code 3,
 * as withStoragePermission).
 */
final class CancelListener implements SweetAlertDialog.OnSweetClickListener {
    final Activity activity;

    CancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
    }
}
