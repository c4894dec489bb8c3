/*
 * Click handler that changes an open rating dialog into its second prompt, in place. It swaps the
 * text and buttons, clears the cancel listener and wires the confirm button to EvalOkListener.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.drs.app.R;

final class EvalFirstPrompt implements SweetAlertDialog.OnSweetClickListener {
    final Context context;
    EvalFirstPrompt(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog evalDialog) {
        // The same dialog object is reused, so no second dialog is shown.
        evalDialog.setContentText(context.getString(R.string.eval_alert2))
                .setCancelText(context.getString(R.string.eval_alert_cancel))
                .setConfirmText(context.getString(R.string.eval_alert_ok))
                .setCancelClickListener(null)
                .setConfirmClickListener(new EvalOkListener(this));
    }
}
