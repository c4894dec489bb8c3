/*
 * Shows the panel's frame-rate popup at the bottom of the container, raised by rootBar's measured
 * height so that it sits just above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class FpsClickListener implements View.OnClickListener {
    final FilterPanel panel;

    FpsClickListener(FilterPanel filterPanel) {
        panel = filterPanel;
    }

    @Override
    public void onClick(View v) {
        panel.fpsPopup.showAtLocation(panel.container, Gravity.BOTTOM, 0, panel.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
