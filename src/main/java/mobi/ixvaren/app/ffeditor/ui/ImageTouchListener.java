package mobi.ixvaren.app.ffeditor.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the preview's touches to the swipe detector; the touch is kept so the fling can follow.
 */
class ImageTouchListener implements View.OnTouchListener {
    final ConvertActivity activity;

    ImageTouchListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }
}
