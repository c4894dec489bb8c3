package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the overlay with the finger. A touch that ends within 10 px of where it began is a click
 * and goes to the stored click listener.
 */
class ViewDragTouchListener implements View.OnTouchListener {
    final TouchView touchView;

    ViewDragTouchListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchView t = touchView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.touchX = t.touchDownX = event.getRawX();
                t.touchY = t.touchDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                t.setX(t.getX() + event.getRawX() - t.touchX);
                t.setY(t.getY() + event.getRawY() - t.touchY);
                t.touchX = event.getRawX();
                t.touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (t.clickable && t.clickListener != null && Math.abs(event.getRawX() - t.touchDownX) < 10
                        && Math.abs(event.getRawY() - t.touchDownY) < 10) {
                    t.clickListener.onClick(t);
                }
                return true;
        }
        return false;
    }
}
