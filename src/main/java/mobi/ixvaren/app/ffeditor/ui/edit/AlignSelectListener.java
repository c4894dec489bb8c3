/*
 * Moves the selected flag from the old alignIndex to the tapped cell, redraws the grid and closes
 * the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixvaren.app.ffeditor.ui.adapters.AlignAdapter;

/** Moves the one selected alignment to the tapped cell and closes the grid. */
class AlignSelectListener implements AdapterView.OnItemClickListener {
    final SubtitleEditor editor;
    final AlignAdapter adapter;

    AlignSelectListener(SubtitleEditor editor, AlignAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The old flag is cleared first, so only one cell stays selected. Tapping the already
        // selected cell clears its flag and sets it again.
        editor.alignItems.get(editor.alignIndex).setSelected(false);
        editor.alignIndex = position;
        editor.alignItems.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
        editor.alignPopup.dismiss();
    }
}
