package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapters.VideoAdapter;

/**
 * A clip of the split list was tapped: it becomes the selected one.
 */
class ClipSelectListener implements VideoAdapter.OnItemClickListener {
    final SplitPanel owner;

    ClipSelectListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int position) {
        owner.clipAdapter.selectItem(position);
    }
}
