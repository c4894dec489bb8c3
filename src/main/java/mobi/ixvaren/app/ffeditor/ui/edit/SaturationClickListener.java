package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class SaturationClickListener implements View.OnClickListener {
    final ColorController owner;
    SaturationClickListener(ColorController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The seek bar runs 0..30 and maps saturation 0.0..3.0 in 0.1 steps, so 1.5 gives 15. Rounded,
        // so reopening does not shift the value.
        owner.selectedIndex = 2;
        owner.seekBar.setMax(30);
        owner.seekBar.setProgress(Math.round(owner.saturation * 10));
        owner.titleView.setText(owner.activity.getString(R.string.str_saturation));
        owner.valueView.setText(String.format("%.1f", owner.saturation));
        owner.popup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
