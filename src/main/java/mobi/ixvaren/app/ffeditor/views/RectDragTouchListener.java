/*
 * Drags a TouchRect by the raw screen movement since the previous event. On UP it calls the click
 * listener when the finger ended within 10px of where it went down.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/** Moves the rectangle with the finger; a touch that barely moves is a click. */
class RectDragTouchListener implements View.OnTouchListener {
    final TouchRect touchRect;

    RectDragTouchListener(TouchRect touchRect) {
        this.touchRect = touchRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchRect t = touchRect;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.lastX = t.downX = event.getRawX();
                t.lastY = t.downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view's own coordinates shift as it
                // moves under the finger.
                t.setX(t.getX() + event.getRawX() - t.lastX);
                t.setY(t.getY() + event.getRawY() - t.lastY);
                t.lastX = event.getRawX();
                t.lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only the start and end points are compared, so a drag that returns to its start
                // also counts as a click.
                if (t.clickable && t.clickListener != null && Math.abs(event.getRawX() - t.downX) < 10
                        && Math.abs(event.getRawY() - t.downY) < 10) {
                    t.clickListener.onClick(t);
                }
                return true;
        }
        return false;
    }
}
