/*
 * Values are fractions 0..1 mapped linearly onto the track, which runs inside the padding and is
 * inset by one thumb radius at each end; xOf and valueOf invert each other there. A touch picks
 * one thumb on down and moves it until up or cancel. min never passes max and max never drops
 * below min. The range listener fires on touch-down and every move, but not on setRange.
 */
package mobi.ixvaren.app.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** A seek bar with two thumbs choosing a range min..max within 0..1. */
public class DoubleSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(DoubleSeekBar bar, float min, float max);
    }

    /** Text drawn above a thumb for its value. */
    public interface OnCustLabelListener {
        String getLabel(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0f;
    private float max = 1f;
    private int dragging = -1; // 0 = min thumb, 1 = max thumb
    private OnRangeChangedListener rangeListener;
    private OnCustLabelListener labelListener;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
    }

    public void setOnSeekBarChangeListener(OnRangeChangedListener listener) {
        this.rangeListener = listener;
    }

    public void setOnCustLabelListener(OnCustLabelListener listener) {
        this.labelListener = listener;
        invalidate();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public void setRange(float min, float max) {
        // Reversed arguments are swapped and both are clamped into 0..1; e.g. setRange(0.8, -0.2)
        // gives min 0 and max 0.8.
        this.min = clamp(Math.min(min, max));
        this.max = clamp(Math.max(min, max));
        invalidate();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private float radius() {
        // Thumb radius of 10 dp; the track is inset by it so thumbs at 0 and 1 stay inside the
        // view.
        return 10 * density;
    }

    private float xOf(float value) {
        float r = radius();
        // Example: width 220 px, no padding, density 1: r is 10 and span is 200, so value 0.5 maps
        // to x 110.
        return getPaddingLeft() + r + value * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r);
    }

    private float valueOf(float x) {
        float r = radius();
        float span = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // Clamped so a finger past either end pins the thumb there; a view too narrow for a track
        // maps every x to 0.
        return span <= 0 ? 0 : clamp((x - getPaddingLeft() - r) / span);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is 48 dp plus vertical padding; the width takes what the parent offers.
        int h = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits one radius plus 4 dp above the bottom padding, leaving the space above
        // for labels.
        float cy = getHeight() - getPaddingBottom() - radius() - 4 * density;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), cy, xOf(1), cy, paint);
        // The selected part of the track and both thumbs share this colour, drawn over the grey
        // full track.
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        canvas.drawCircle(xOf(min), cy, radius(), paint);
        canvas.drawCircle(xOf(max), cy, radius(), paint);
        if (labelListener != null) {
            paint.setColor(Color.DKGRAY);
            float ty = cy - radius() - 4 * density;
            drawLabel(canvas, labelListener.getLabel(min), xOf(min), ty);
            drawLabel(canvas, labelListener.getLabel(max), xOf(max), ty);
        }
    }

    private void drawLabel(Canvas canvas, String text, float x, float y) {
        if (text == null) {
            return;
        }
        float w = paint.measureText(text);
        // Centres the text on the thumb but shifts it to keep it within the view's width.
        x = Math.max(0, Math.min(getWidth() - w, x - w / 2));
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float v = valueOf(event.getX());
        switch (event.getActionMasked()) {
            // Example: with min and max both 0.5, a touch at 0.3 moves the min thumb and one at
            // 0.7 moves the max thumb. With min below max and equal distances, the max thumb
            // moves.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; on a tie the one the finger is heading out from.
                dragging = Math.abs(v - min) < Math.abs(v - max) || (min == max && v < min) ? 0 : 1;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // Example: with max at 0.6 and the finger at 0.9 while dragging min, min
                    // becomes 0.6, not 0.9.
                    min = Math.min(v, max);
                } else if (dragging == 1) {
                    max = Math.max(v, min);
                }
                invalidate();
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(this, min, max);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so a stray move without a new down changes neither thumb.
                dragging = -1;
                return true;
        }
        // Other actions fall back to View's default handling.
        return super.onTouchEvent(event);
    }
}
