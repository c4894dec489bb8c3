/*
 * Run button of the custom tool: the click goes straight to the controller's runCommand.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

/**
 * Runs the typed parameters.
 */
class CustomRunClickListener implements View.OnClickListener {
    final CustomToolController owner;

    CustomRunClickListener(CustomToolController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.runCommand();
    }
}
