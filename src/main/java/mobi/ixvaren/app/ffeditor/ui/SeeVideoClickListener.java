/*
 * Opens the file at the save callback's path in a viewer app. It builds an ACTION_VIEW intent for
 * that path and starts it from the callback's activity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import mobi.ixvaren.app.ffeditor.utils.AppUtils;

/** Opens the saved file in a viewer app. */
class SeeVideoClickListener implements View.OnClickListener {
    final SaveVideoToDcimCallback callback;

    SeeVideoClickListener(SaveVideoToDcimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type for the intent comes from AppUtils.getMimeType on the same path, and the
        // data is a file uri built from it.
        intent.setDataAndType(Uri.fromFile(new File(callback.savePath)), AppUtils.getMimeType(callback.savePath));
        callback.activity.startActivity(intent);
    }
}
