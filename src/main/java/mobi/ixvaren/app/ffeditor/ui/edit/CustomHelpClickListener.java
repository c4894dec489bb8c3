/*
 * Opens a dialog titled with the custom tool's name, holding its help text and one OK button that
 * only closes it.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.AlertDialog;
import android.view.View;

import mobi.drs.app.R;

/**
 * Shows how the parameters are written.
 */
class CustomHelpClickListener implements View.OnClickListener {
    final CustomToolController owner;

    CustomHelpClickListener(CustomToolController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner.activity).setTitle(R.string.str_custom_tool)
                .setMessage(R.string.str_custom_help).setPositiveButton(R.string.str_ok, null).show();
    }
}
