/*
 * Handles the landscape entry of the convert screen's orientation popup by setting the activity's
 * orientation field, swapping the orientation icon and closing the popup.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.drs.app.R;

/**
 * Choosing landscape sets orientation 1, which makes ImageConvertTask render 1280x720 frames.
 */
class ConvertLandscapeClickListener implements View.OnClickListener {
    final ConvertActivity activity;
    ConvertLandscapeClickListener(ConvertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // ImageConvertTask reads this field once when its background work starts.
        activity.orientation = 1;
        activity.orientIcon.setImageResource(R.mipmap.ic_landscape_48px);
        activity.orientPopup.dismiss();
    }
}
