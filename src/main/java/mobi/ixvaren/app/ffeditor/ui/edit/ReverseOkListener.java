package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

/**
 * OK of the reverse editor: shows the reverse options; each option runs.
 */
class ReverseOkListener implements View.OnClickListener {
    final ReverseController owner;

    ReverseOkListener(ReverseController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
