/*
 * Sets the layout width of a TouchText to its width at DOWN (kept in startWidth) plus the
 * horizontal finger movement since then; the height is not touched.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Widens or narrows the text box by the horizontal drag of its width handle. */
class TextResizeTouchListener implements View.OnTouchListener {
    final TouchText touchText;

    TextResizeTouchListener(TouchText touchText) {
        this.touchText = touchText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchText t = touchText;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                t.touchDownX = event.getRawX();
                t.startWidth = t.getWidth();
                return true;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.LayoutParams lp = t.getLayoutParams();
                // Floor of 60px: a start width of 200 and a drag of −180 gives 60, not 20.
                lp.width = (int) Math.max(60, t.startWidth + event.getRawX() - t.touchDownX);
                t.setLayoutParams(lp);
                return true;
        }
        // CANCEL returns false without restoring the start width.
        return event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
