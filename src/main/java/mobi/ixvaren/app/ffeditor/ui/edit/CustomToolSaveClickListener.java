/*
 * Handles the save button of the custom tool screen. A validated command is looked up by its
 * trimmed text in the CustomToolModel table through ActiveAndroid. When there is no match,
 * saveDialog opens at the bottom of the screen so the user can name the tool; when there is a
 * match, a toast names the tool that already holds that command. An unvalidated command is not
 * looked up at all, and the user is asked to verify it first.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Select;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;
import mobi.ixvaren.app.lib.DimenUtils;

class CustomToolSaveClickListener implements View.OnClickListener {
    final CustomToolController controller;

    CustomToolSaveClickListener(CustomToolController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A command that failed validation is never saved. Only the saveAfterExport flag is
        // recorded.
        if (controller.commandValid) {
            // Trimming keeps surrounding whitespace from defeating the duplicate check, because
            // the query compares command_text exactly.
            String command = controller.paramsEdit.getText().toString().trim();
            CustomToolModel model = new Select().from(CustomToolModel.class)
                    .where("command_text = ? ", command)
                    .executeSingle();
            // null means no saved tool has exactly this command text.
            if (model == null) {
                controller.saveDialog.show();
                // Gravity is set on the dialog's window after show(), which docks the dialog at
                // the bottom edge.
                controller.saveDialog.getWindow().setGravity(Gravity.BOTTOM);
                int w = DimenUtils.getScreenWidth(controller.activity);
                // The height wraps the content, and the width is the full screen width.
                // Removing nameWatcher before adding it keeps repeated opens from attaching it
                // twice.
                AppUtils.setDialogBounds(controller.saveDialog, w, ViewGroup.LayoutParams.WRAP_CONTENT, 0, controller.activity.findViewById(R.id.rootBar).getMeasuredHeight());
                ((EditText) controller.saveDialog.findViewById(R.id.nameTv)).removeTextChangedListener(controller.nameWatcher);
                ((EditText) controller.saveDialog.findViewById(R.id.nameTv)).addTextChangedListener(controller.nameWatcher);
            } else {
                // The format fills in the name of the tool that already stores this command.
                Toast.makeText(controller.activity, String.format(controller.activity.getString(R.string.str_valid_custom_duplication), model.toolName), Toast.LENGTH_LONG).show();
            }

        } else {
            // The flag is left set; what reads it is not in these listeners.
            controller.saveAfterExport = true;
            Toast.makeText(controller.activity, controller.activity.getString(R.string.str_valid_custom_save_verify), Toast.LENGTH_LONG).show();
        }
    }}
