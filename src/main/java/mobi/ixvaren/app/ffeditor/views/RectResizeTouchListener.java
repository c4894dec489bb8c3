/*
 * Resizes a TouchRect by setting its layout width and height from the size it had at DOWN plus the
 * total finger movement since then.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Sizes the rectangle by the drag of its corner handle (width and height). */
class RectResizeTouchListener implements View.OnTouchListener {
    final TouchRect touchRect;
    private int startWidth, startHeight;

    RectResizeTouchListener(TouchRect touchRect) {
        this.touchRect = touchRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchRect t = touchRect;
        ViewGroup.LayoutParams lp = t.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.downX = event.getRawX();
                t.downY = event.getRawY();
                startWidth = t.getWidth();
                startHeight = t.getHeight();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Never below 20px: a start width of 100 and a drag of 30 gives 130, while a drag
                // of −90 gives 20.
                lp.width = (int) Math.max(20, startWidth + event.getRawX() - t.downX);
                lp.height = (int) Math.max(20, startHeight + event.getRawY() - t.downY);
                t.setLayoutParams(lp);
                return true;
        }
        // Other actions, CANCEL included, return false and leave the size as it is.
        return event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
