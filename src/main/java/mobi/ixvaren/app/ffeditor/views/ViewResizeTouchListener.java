/*
 * The drag is measured from the touch-down point against the size saved at that moment. Each move
 * therefore sets an absolute size rather than adding to the previous one.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes the overlay by the drag of its corner handle; with the ratio locked the height follows
 * the width.
 */
class ViewResizeTouchListener implements View.OnTouchListener {
    final TouchView touchView;

    ViewResizeTouchListener(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchView t = touchView;
        ViewGroup.LayoutParams lp = t.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.touchDownX = event.getRawX();
                t.touchDownY = event.getRawY();
                t.startWidth = t.getWidth();
                t.startHeight = t.getHeight();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Width never goes below 40 px. For example, with a start width of 200 and the
                // finger moved 180 px left, the width becomes 40, not 20.
                lp.width = (int) Math.max(40, t.startWidth + event.getRawX() - t.touchDownX);
                // A locked height is the width times hwRatio and has no 40 px floor of its own.
                lp.height = t.ratioLocked ? (int) (lp.width * t.hwRatio)
                        : (int) Math.max(40, t.startHeight + event.getRawY() - t.touchDownY);
                t.setLayoutParams(lp);
                return true;
        }
        // Up is reported as handled; other actions are left unconsumed.
        return event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
