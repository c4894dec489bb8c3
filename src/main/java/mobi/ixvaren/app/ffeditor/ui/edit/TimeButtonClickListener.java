/*
 * Refreshes the clip list's adapter before showing the popup, so the list reflects the current
 * clips.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the clip list whose pick sets the split duration.
 */
class TimeButtonClickListener implements View.OnClickListener {
    final SplitPanel owner;

    TimeButtonClickListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.timeAdapter.notifyDataSetChanged();
        // Anchored at the bottom and raised by rootBar's measured height so it sits above that
        // bar. The measured height is 0 before rootBar has been measured.
        owner.timePopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
