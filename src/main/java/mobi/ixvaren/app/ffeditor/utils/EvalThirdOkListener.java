/*
 * Handles confirm on the second prompt: dismisses the dialog and starts the feedback activity,
 * named by class string, from the EvalSecondPrompt's context.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm on the second prompt opens the feedback screen.
 */
final class EvalThirdOkListener implements SweetAlertDialog.OnSweetClickListener {
    final EvalSecondPrompt prompt;

    EvalThirdOkListener(EvalSecondPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        Intent intent = new Intent().setClassName(prompt.context, "mobi.ixvaren.app.ffeditor.ui.FeedActivity");
        // NEW_TASK lets the start succeed when the prompt's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        prompt.context.startActivity(intent);
    }
}
