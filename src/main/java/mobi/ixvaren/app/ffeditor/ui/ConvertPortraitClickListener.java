package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;

import mobi.drs.app.R;

/**
 * Choosing portrait sets orientation 0, the default 720x1280 frame size in ImageConvertTask.
 */
class ConvertPortraitClickListener implements View.OnClickListener {
    final ConvertActivity activity;
    ConvertPortraitClickListener(ConvertActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.orientation = 0;
        activity.orientIcon.setImageResource(R.mipmap.ic_portrait_48px);
        activity.orientPopup.dismiss();
    }
}
