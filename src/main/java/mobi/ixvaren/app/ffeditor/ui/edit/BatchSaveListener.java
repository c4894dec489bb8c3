package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.EditorUtils;

class BatchSaveListener implements DialogInterface.OnClickListener {
    BatchSaveListener(BatchController controller) {
        this.controller = controller;
    }

    final BatchController controller;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is saved unless validateInput passes.
        if (controller.validateInput()) {
            String title = ((EditText) controller.dialog.findViewById(R.id.nameTv)).getText().toString().trim();
            String desc = ((EditText) controller.dialog.findViewById(R.id.descTv)).getText().toString().trim();
            // The tool holds exactly one command bean, titled with the tool name.
            CustomCmdBean cmdBean = new CustomCmdBean("", title);
            List<CustomCmdBean> cmdBeanList = new ArrayList<>();
            cmdBeanList.add(cmdBean);
            CustomToolModel tool = EditorUtils.createTool(title, cmdBeanList, desc);
            // The dialog is dismissed and the toast shown before saveTool runs.
            controller.dialog.dismiss();
            Toast.makeText(controller.activity, controller.activity.getString(R.string.str_save_ok), Toast.LENGTH_LONG).show();
            EditorUtils.saveTool(tool);
        }
    }
}
