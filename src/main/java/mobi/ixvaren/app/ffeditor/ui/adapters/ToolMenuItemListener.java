/*
 * Routes popup menu choices for the owner's activeIndex to the owner's listeners. Add-to-work and
 * export both go to selectListener along with the chosen item id, and delete goes to
 * insertListener; each call is skipped when that listener is null.
 */
package mobi.ixvaren.app.ffeditor.ui.adapters;

import android.view.MenuItem;

import mobi.drs.app.R;

class ToolMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    final AudioAddAdapter owner;

    ToolMenuItemListener(AudioAddAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_work:
            case R.id.action_export_to_sys:
                if (owner.selectListener != null) owner.selectListener.onSelect(owner.activeIndex, item.getItemId());
                break;
            case R.id.action_delete:
                if (owner.insertListener != null) owner.insertListener.onInsert(owner.activeIndex);
                break;
        }
        // Every item is reported as handled, including ids that no case above matches.
        return true;
    }
}
