package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * Opens the thumbnail strip on which the speed range is picked.
 */
class TimeClickListener implements View.OnClickListener {
    final SpeedController owner;

    TimeClickListener(SpeedController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.thumbnailPopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
