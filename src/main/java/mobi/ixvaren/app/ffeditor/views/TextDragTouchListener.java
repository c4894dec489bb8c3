/*
 * Drags a TouchText by raw screen movement and reports every DOWN through onTap. On UP it calls
 * the click listener if the text is clickable and the finger ended within 10px of its DOWN point.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/** Moves the text box with the finger; each touch down counts as a tap (two quick taps edit). */
class TextDragTouchListener implements View.OnTouchListener {
    final TouchText touchText;

    TextDragTouchListener(TouchText touchText) {
        this.touchText = touchText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchText t = touchText;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.touchX = t.touchDownX = event.getRawX();
                t.touchY = t.touchDownY = event.getRawY();
                // Called on every DOWN, drags included, so telling taps apart is left to onTap.
                t.onTap();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view's own coordinates move with it.
                t.setX(t.getX() + event.getRawX() - t.touchX);
                t.setY(t.getY() + event.getRawY() - t.touchY);
                t.touchX = event.getRawX();
                t.touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only the end point is compared, not the path taken.
                if (t.clickable && t.clickListener != null && Math.abs(event.getRawX() - t.touchDownX) < 10
                        && Math.abs(event.getRawY() - t.touchDownY) < 10) {
                    t.clickListener.onClick(t);
                }
                return true;
        }
        return false;
    }
}
