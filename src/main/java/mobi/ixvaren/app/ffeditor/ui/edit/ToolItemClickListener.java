/*
 * Adds the picked saved tool to the batch steps and shows the whole chain of step titles in
 * logText.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.ToolItem;

/**
 * A saved tool was picked for the batch: it joins the steps, in the order picked.
 */
class ToolItemClickListener implements ToolListAdapter.OnItemClickListener {
    final BatchController owner;

    ToolItemClickListener(BatchController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int position) {
        ToolItem item = owner.toolItems.get(position);
        // Duplicates are allowed: picking a tool twice adds it twice.
        owner.pickedItems.add(item);
        StringBuilder names = new StringBuilder();
        for (ToolItem picked : owner.pickedItems) {
            // The separator goes only between titles. For example, picking A and then B shows "A >
            // B".
            names.append(names.length() > 0 ? " > " : "").append(picked.getTitle());
        }
        owner.logText.setText(names);
        // logText is shown after the first pick and stays visible.
        owner.logText.setVisibility(View.VISIBLE);
    }
}
