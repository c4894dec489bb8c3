/*
 * OK button of a filter panel: each click calls the panel's startProcessing.
 */
package mobi.ixvaren.app.ffeditor.ui.edit.filter;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final FilterPanel panel;

    OkClickListener(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.startProcessing();
    }
}
