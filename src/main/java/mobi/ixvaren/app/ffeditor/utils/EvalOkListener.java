package mobi.ixvaren.app.ffeditor.utils;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm on the rating prompt opens the app's page in the store.
 */
final class EvalOkListener implements SweetAlertDialog.OnSweetClickListener {
    final EvalFirstPrompt prompt;

    EvalOkListener(EvalFirstPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + prompt.context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the activity only when some app resolves the market link, so a device without a
        // store skips it instead of throwing.
        if (intent.resolveActivity(prompt.context.getPackageManager()) != null) {
            prompt.context.startActivity(intent);
        }
    }
}
