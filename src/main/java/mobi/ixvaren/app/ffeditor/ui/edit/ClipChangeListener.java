/*
 * Deletes a clip of the split list on its delete button, refreshes both lists and moves the
 * selection to the clip before the deleted one.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

/**
 * Delete button of a clip of the split list.
 */
class ClipChangeListener implements VideoAdapter.OnDeleteListener {
    final SplitPanel owner;

    ClipChangeListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(int position) {
        // A lone clip is kept; deleting position 0 selects the new position 0.
        if (owner.clips.size() > 1) {
            owner.clips.remove(position);
            owner.clipAdapter.notifyDataSetChanged();
            owner.timeAdapter.notifyDataSetChanged();
            owner.clipAdapter.selectItem(Math.max(0, position - 1));
        }
    }
}
