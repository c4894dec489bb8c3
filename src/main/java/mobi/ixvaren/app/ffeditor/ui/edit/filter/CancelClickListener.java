/*
 * Cancel button of a filter panel: the click goes straight to the processCancel method of the
 * panel's activity.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FilterPanel panel;

    CancelClickListener(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.processCancel();
    }
}
