/*
 * Applies a colour picked from the ColorAdapter to whichever subtitle colour the menu chose, then
 * repaints the overlay preview.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.ui.adapters.ColorAdapter;

class SubtitleChoiceListener implements ColorAdapter.OnSelectListener {
    final SubtitleEditor editor;

    SubtitleChoiceListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onSelect(int position, boolean isSelected) {
        // colorMenuItemId is set by ShowPopupMenuListener. For any other id, neither color changes.
        switch (editor.colorMenuItemId) {
            case R.id.action_subtitle_primary:
                // position indexes editor.colors, so the adapter must list the same colours in the
                // same order.
                editor.setPrimaryColor(editor.colors[position]);
                break;
            case R.id.action_subtitle_second:
                editor.setSecondaryColor(editor.colors[position]);
                break;
        }
        // The overlay always shows the primary colour, so picking the secondary colour leaves the
        // preview unchanged.
        editor.overlayText.setTextColor(editor.primaryColor);
    }}
