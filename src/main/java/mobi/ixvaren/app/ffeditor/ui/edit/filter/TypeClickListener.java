/*
 * Shows the settings popup that the subclass built in setupPopup at the bottom of the container,
 * lifted by rootBar's measured height so the bar stays visible.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class TypeClickListener implements View.OnClickListener {
    final FilterPanel panel;

    TypeClickListener(FilterPanel filterPanel) {
        panel = filterPanel;
    }

    @Override
    public void onClick(View v) {
        panel.settingsPopup.showAtLocation(panel.container, Gravity.BOTTOM, 0, panel.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
