/*
 * Rotation is the start angle plus the angle swept between the touch-down point and the current
 * point. Both angles are measured around the view's centre in screen coordinates.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/** Turns the overlay about its centre by the angle the finger sweeps around that centre. */
class ViewRotateTouchListener implements View.OnTouchListener {
    final TouchView touchView;

    ViewRotateTouchListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchView t = touchView;
        int[] loc = new int[2];
        ((View) t.getParent()).getLocationOnScreen(loc);
        // Screen centre is the parent's screen position plus the view's x/y offset plus half its
        // size, recomputed on every event.
        float cx = loc[0] + t.getX() + t.getWidth() / 2f;
        float cy = loc[1] + t.getY() + t.getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.touchDownX = event.getRawX();
                t.touchDownY = event.getRawY();
                t.startRotation = t.getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                double a0 = Math.atan2(t.touchDownY - cy, t.touchDownX - cx);
                double a1 = Math.atan2(event.getRawY() - cy, event.getRawX() - cx);
                // Example: down straight right of centre (0 rad), finger now straight below (pi/2,
                // since screen y grows downward). The rotation grows by 90 degrees, clockwise on
                // screen.
                t.setRotation((float) (t.startRotation + Math.toDegrees(a1 - a0)));
                return true;
        }
        return event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
