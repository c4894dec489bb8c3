package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the ratio list of the crop editor above the bars.
 */
class ScreenRatioClickListener implements View.OnClickListener {
    final CutEditor owner;

    ScreenRatioClickListener(CutEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ratioPopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
