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
        // Reuses the clicked dialog in place, swapping in the eval_alert2 text and handing the
        // next confirm to EvalOkListener.
        evalDialog.c(context.getString(R.string.eval_alert2))
                .a(context.getString(R.string.eval_alert_cancel))
                .b(context.getString(R.string.eval_alert_ok))
                .a((SweetAlertDialog.OnSweetClickListener) null)
                .b(new EvalOkListener(this));
    }
}
