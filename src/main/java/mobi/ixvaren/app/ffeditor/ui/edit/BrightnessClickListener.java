package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class BrightnessClickListener implements View.OnClickListener {
    final ColorController owner;
    BrightnessClickListener(ColorController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The seek bar runs 0..20 and maps brightness -1.0..1.0 in 0.1 steps, so 0.5 gives 15. Rounded,
        // so reopening does not shift the value.
        owner.selectedIndex = 0;
        owner.seekBar.setMax(20);
        owner.seekBar.setProgress(Math.round((owner.brightness + 1) * 10));
        owner.titleView.setText(owner.activity.getString(R.string.str_brightness));
        owner.valueView.setText(String.format("%.1f", owner.brightness));
        owner.popup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
