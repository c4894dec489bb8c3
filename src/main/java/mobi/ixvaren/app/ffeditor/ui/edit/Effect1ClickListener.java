/*
 * Selects join transition 0: gives the first effect tile the dashed border, clears the second
 * tile's background and closes the effect popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class Effect1ClickListener implements View.OnClickListener {
    final JoinPanel owner;
    final View view;

    Effect1ClickListener(JoinPanel owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.transition = 0;
        view.findViewById(R.id.effect1).setBackgroundResource(R.drawable.thin_white_dash_border);
        view.findViewById(R.id.effect2).setBackground(null);
        owner.effectPopup.dismiss();
    }
}
