package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.Gravity;
import android.view.View;

import mobi.drs.app.R;

class ContrastClickListener implements View.OnClickListener {
    final ColorController owner;
    ContrastClickListener(ColorController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The seek bar runs 0..40 and maps contrast -2.0..2.0 in 0.1 steps, so 1.0 gives 30. Rounded,
        // so reopening does not shift the value.
        owner.selectedIndex = 1;
        owner.seekBar.setMax(40);
        owner.seekBar.setProgress(Math.round((owner.contrast + 2) * 10));
        owner.titleView.setText(owner.activity.getString(R.string.str_contrast));
        owner.valueView.setText(String.format("%.1f", owner.contrast));
        owner.popup.showAtLocation(owner.container, Gravity.BOTTOM, 0, owner.activity.findViewById(R.id.rootBar).getMeasuredHeight());
    }
}
