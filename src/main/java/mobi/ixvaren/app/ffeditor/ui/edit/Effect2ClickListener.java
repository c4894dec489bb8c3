/*
 * Selects join transition 1: gives the second effect tile the dashed border, clears the first
 * tile's background and closes the effect popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class Effect2ClickListener implements View.OnClickListener {
    final JoinPanel owner;
    final View view;

    Effect2ClickListener(JoinPanel owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.transition = 1;
        view.findViewById(R.id.effect2).setBackgroundResource(R.drawable.thin_white_dash_border);
        view.findViewById(R.id.effect1).setBackground(null);
        owner.effectPopup.dismiss();
    }
}
