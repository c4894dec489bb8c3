/*
 * Handles taps on the add-custom-tool control. It first looks for a stored CustomToolModel whose
 * command_text is empty. If none is found, it opens the controller's dialog at the bottom of the
 * screen and re-attaches the name field's watcher. Otherwise it shows a long toast that names the
 * blank tool that already exists.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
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

class CustomToolAddClickListener implements View.OnClickListener {
    final BatchController batchController;

    CustomToolAddClickListener(BatchController batchController) {
        this.batchController = batchController;
    }

    @Override
    public void onClick(View view) {
        // a custom tool without a command already exists
        CustomToolModel existing = new Select().from(CustomToolModel.class).where("command_text = ? ", "").executeSingle();
        // A new tool may be started only when no stored tool has a blank command; the query's
        // executeSingle yields null when there is none.
        if (existing == null) {
            this.batchController.dialog.show();
            this.batchController.dialog.getWindow().setGravity(Gravity.BOTTOM);
            int width = DimenUtils.getScreenWidth(this.batchController.activity);
            // The bounds use the full screen width and the measured height of rootBar. The name
            // watcher below is removed before it is added, so repeated taps never stack duplicate
            // listeners on the same EditText.
            AppUtils.setDialogBounds(this.batchController.dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, this.batchController.activity.findViewById(R.id.rootBar).getMeasuredHeight());
            ((EditText) this.batchController.dialog.findViewById(R.id.nameTv)).removeTextChangedListener(this.batchController.textWatcher);
            ((EditText) this.batchController.dialog.findViewById(R.id.nameTv)).addTextChangedListener(this.batchController.textWatcher);
            return;
        }
        // The existing tool's toolName is filled into the duplication message in place of a second
        // dialog.
        Activity activity = batchController.activity;
        Toast.makeText(activity, String.format(activity.getString(R.string.str_valid_custom_duplication), existing.toolName), Toast.LENGTH_LONG).show();
    }
}
