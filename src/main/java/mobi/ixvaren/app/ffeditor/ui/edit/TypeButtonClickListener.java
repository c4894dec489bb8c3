/*
 * Shows the split layout popup at the bottom of the window, raised by rootBar's measured height so
 * it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the split layouts.
 */
class TypeButtonClickListener implements View.OnClickListener {
    final SplitPanel owner;

    TypeButtonClickListener(SplitPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.typePopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
