/*
 * Click handler for the orientation popup's portrait button: it sets the panel's orientation to 0,
 * so a later join pads to 9:16, then shows the portrait icon and closes the popup.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.drs.app.R;

class PortraitClickListener implements View.OnClickListener {
    final JoinPanel panel;

    PortraitClickListener(JoinPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.orientation = 0;
        panel.orientIcon.setImageResource(R.mipmap.ic_portrait_48px);
        panel.orientPopup.dismiss();
    }
}
