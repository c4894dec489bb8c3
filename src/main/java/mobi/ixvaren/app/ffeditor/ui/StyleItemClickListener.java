/*
 * Closes the style popup and starts the style progress for the style at the tapped row.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.ixvaren.app.ffeditor.ui.adapters.ToolListAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.StyleItem;

class StyleItemClickListener implements ToolListAdapter.OnItemClickListener {
    final VideoActivity activity;

    StyleItemClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.stylePopup.dismiss();
        // The tapped position indexes activity.styleList directly, so the rows must be in that
        // list's order. The cast expects a StyleItem at that index.
        activity.showStyleProgress((StyleItem) activity.styleList.get(position));
    }
}
