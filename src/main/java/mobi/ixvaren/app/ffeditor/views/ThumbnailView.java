/*
 * Tracks two border positions in px along the view and shades the strip outside them.
 * onSizeChanged sets or clamps the right border, and a DOWN picks the nearer border. MOVE drags
 * that border while keeping the two at least two border widths apart, and each drag step tells the
 * listener which border moved.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over a strip of thumbnails; two draggable borders mark a time range on it.
 */
public class ThumbnailView extends View {
    public interface OnScrollBorderListener {
        /** @param which 0 the left border moved, 1 the right one */
        void onScrollBorder(int which);
    }

    private float leftInterval;
    /**
     * -1 until the view is sized; getRightInterval then reports the full width.
     */
    private float rightInterval = -1;
    /**
     * -1 none, 0 left, 1 right; set on DOWN and cleared by any action other than DOWN or MOVE.
     */
    private int dragged = -1;
    private OnScrollBorderListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 6dp in px; at density 2 it is 12px, so the borders stay at least 24px apart.
     */
    private final float border;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.listener = listener;
    }

    /** Distance of the left border from the strip's left edge, in px. */
    public float getLeftInterval() {
        return leftInterval;
    }

    /** Distance of the right border from the strip's left edge, in px. */
    public float getRightInterval() {
        return rightInterval < 0 ? getWidth() : rightInterval;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also pulls the right border in when the view shrinks below it.
        if (rightInterval < 0 || rightInterval > w) {
            rightInterval = w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches beyond the edges act as if they were at the nearest edge.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left border.
                dragged = Math.abs(x - leftInterval) <= Math.abs(x - getRightInterval()) ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 0) {
                    // Example: with the right border at 300 and a 12px bar, the left border stops
                    // at 276 however far it is dragged.
                    leftInterval = Math.min(x, getRightInterval() - 2 * border);
                    leftInterval = Math.max(0, leftInterval);
                } else if (dragged == 1) {
                    rightInterval = Math.max(x, leftInterval + 2 * border);
                    rightInterval = Math.min(getWidth(), rightInterval);
                }
                invalidate();
                if (listener != null && dragged >= 0) {
                    listener.onScrollBorder(dragged);
                }
                break;
            default:
                dragged = -1;
                break;
        }
        // Always consumes the event, so MOVE and UP follow the DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = leftInterval;
        float r = getRightInterval();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, l, getHeight(), paint);
        canvas.drawRect(r, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Both bars sit inside the range, the left one right of its border and the right one left
        // of its border, so the minimum gap keeps them from overlapping.
        canvas.drawRect(l, 0, l + border, getHeight(), paint);
        canvas.drawRect(r - border, 0, r, getHeight(), paint);
    }
}
