package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.MenuItem;

import mobi.drs.app.R;

// remember the chosen item and show the popup
class ShowPopupMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    final SubtitleEditor editor;

    ShowPopupMenuListener(SubtitleEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // SubtitleChoiceListener later reads colorMenuItemId to decide which color the pick changes.
        editor.colorMenuItemId = item.getItemId();
        // Offset by the rootBar height so the popup sits above that bar.
        editor.colorPopup.showAtLocation(editor.controllerContainer, Gravity.BOTTOM, 0, editor.activity.findViewById(R.id.rootBar).getMeasuredHeight());
        return true;
    }}
