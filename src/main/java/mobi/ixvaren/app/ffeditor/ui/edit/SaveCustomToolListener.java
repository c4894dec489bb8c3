/*
 * Saves the current parameter text as a named custom tool when the save dialog's button is
 * pressed. It reads the name and description from the dialog and the command from the controller's
 * params field.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

class SaveCustomToolListener implements DialogInterface.OnClickListener {
    final CustomToolController owner;

    SaveCustomToolListener(CustomToolController customToolController) {
        this.owner = customToolController;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // When validation fails, the toast from isInputValid is the only effect and nothing is
        // stored.
        if (owner.isInputValid()) {
            String toolName = ((EditText)this.owner.saveDialog.findViewById(R.id.nameTv)).getText().toString().trim();
            String description = ((EditText)this.owner.saveDialog.findViewById(R.id.descTv)).getText().toString().trim();
            String params = this.owner.paramsEdit.getText().toString().trim();
            // The tool holds a single command built from the params text and the tool name.
            CustomCmdBean cmdBean = new CustomCmdBean(params, toolName);
            List<CustomCmdBean> commands = new ArrayList<>();
            commands.add(cmdBean);
            CustomToolModel model = AppUtils.createCustomTool(toolName, commands, description);
            this.owner.saveDialog.dismiss();
            Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.str_save_ok), Toast.LENGTH_LONG).show();
            // The model is registered after the dialog is closed and the success toast is shown.
            AppUtils.registerCustomTool(model);
        }
    }
}
