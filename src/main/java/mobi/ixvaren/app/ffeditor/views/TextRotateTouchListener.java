/*
 * Rotates a TouchText by the change in the finger's angle around the box centre since DOWN, added
 * to the rotation the box had then.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/** Turns the text box about its centre by the angle the finger sweeps around that centre. */
class TextRotateTouchListener implements View.OnTouchListener {
    final TouchText touchText;

    TextRotateTouchListener(TouchText touchText) {
        this.touchText = touchText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchText t = touchText;
        int[] loc = new int[2];
        ((View) t.getParent()).getLocationOnScreen(loc);
        // Centre in screen coordinates: the parent's screen position plus the box's x/y and half
        // its size, to match getRawX/getRawY.
        float cx = loc[0] + t.getX() + t.getWidth() / 2f;
        float cy = loc[1] + t.getY() + t.getHeight() / 2f;
        float angle = (float) Math.toDegrees(Math.atan2(event.getRawY() - cy, event.getRawX() - cx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.startAngle = angle;
                t.rotation = t.getRotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                // atan2 yields −180..180, so crossing the left side jumps: going from 170° to
                // −170° adds −340°, which looks the same as +20°.
                t.setRotation(t.rotation + angle - t.startAngle);
                return true;
        }
        return event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
