/*
 * Saves the batch as a custom tool when the dialog button is clicked, but only if the controller's
 * input check passes; the tool combines the entered name and description with the picked commands.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class BatchSaveListener implements DialogInterface.OnClickListener {
    BatchSaveListener(BatchController controller) {
        this.controller = controller;
    }

    final BatchController controller;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When validateInput fails, nothing is built or registered here.
        if (controller.validateInput()) {
            // Name and description are read from the controller's dialog and trimmed, so
            // surrounding spaces never reach the saved tool.
            String title = ((EditText) controller.dialog.findViewById(R.id.nameTv)).getText().toString().trim();
            String desc = ((EditText) controller.dialog.findViewById(R.id.descTv)).getText().toString().trim();
            // The tool holds the commands of the picked tools, in order.
            List<CustomCmdBean> cmdBeanList = controller.pickedCommands();
            CustomToolModel tool = AppUtils.createCustomTool(title, cmdBeanList, desc);
            // The dialog is dismissed and the toast shown before registerCustomTool runs.
            controller.dialog.dismiss();
            Toast.makeText(controller.activity, controller.activity.getString(R.string.str_save_ok), Toast.LENGTH_LONG).show();
            AppUtils.registerCustomTool(tool);
        }
    }
}
