package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * OK of the batch editor: with no tool picked yet it opens the list of saved tools to pick from,
 * else it runs the picked tools one after another.
 */
class BatchOkListener implements View.OnClickListener {
    final BatchController owner;

    BatchOkListener(BatchController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.pickedItems.isEmpty()) {
            owner.popup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
        } else {
            owner.runBatch();
        }
    }
}
