/*
 * Opens the AsciiController's monoColorPopup at the bottom of its container, raised by the root
 * bar's measured height so it sits above that bar.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ShowSecondPopupListener implements View.OnClickListener {
    final AsciiController owner;

    ShowSecondPopupListener(AsciiController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.monoColorPopup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }

}
