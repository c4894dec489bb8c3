/*
 * Click handler that flips the oval flag on the TouchView image, then reads it back to pick the
 * matching shape icon.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.View;

import mobi.drs.app.R;

class OvalToggleListener implements View.OnClickListener {
    final TouchView touchView;

    OvalToggleListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public void onClick(View v) {
        touchView.image.setOval(!touchView.image.isOval());
        touchView.shapeBtn.setImageResource(touchView.image.isOval() ? R.mipmap.ic_yuanxing_blue_48px : R.mipmap.ic_fangxing_blue_48px);

    }
}
