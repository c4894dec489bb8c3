/*
 * Click handler that changes an open rating dialog into its third prompt, in place. It sets new
 * content and button text, clears the cancel listener and wires the confirm button to
 * EvalThirdOkListener.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;

final class EvalSecondPrompt implements SweetAlertDialog.OnSweetClickListener {
    final Context context;
    EvalSecondPrompt(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog evalDialog) {
        // The same dialog is changed, not replaced.
        evalDialog.setContentText(context.getString(R.string.eval_alert3))
                .setCancelText(context.getString(R.string.eval_alert_cancel))
                .setConfirmText(context.getString(R.string.eval_alert_ok))
                .setCancelClickListener(null)
                .setConfirmClickListener(new EvalThirdOkListener(this));
    }
}
