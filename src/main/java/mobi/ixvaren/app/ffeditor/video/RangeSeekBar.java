/*
 * Turns touches into a min and max value between absoluteMin and absoluteMax and draws the chosen
 * span. Both thumbs are held as fractions 0..1. toValue/toNormalized map those fractions to
 * values, and toX/xToNormalized map them to pixels. A DOWN picks the nearer thumb, DOWN and MOVE
 * drag it while keeping minGap between the two, and the listener hears of every event while a
 * thumb is held.
 */
package mobi.ixvaren.app.ffeditor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over a value range (ms). Values are relative to the visible part of the timeline.
 */
public class RangeSeekBar extends View {
    public enum Thumb {MIN, MAX}

    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private final long minGap;
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in px; thumb centres travel from half of it to the width less half, so a thumb at
     * either end stays inside the view.
     */
    private final float thumbWidth;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax, long minGap) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.minGap = minGap;
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public long getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public long getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    /**
     * The value is clipped to the current max, so when raising both ends, set the max first.
     */
    public void setSelectedMinValue(long value) {
        normalizedMin = Math.max(0, Math.min(toNormalized(value), normalizedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        normalizedMax = Math.min(1, Math.max(toNormalized(value), normalizedMin));
        invalidate();
    }

    private long toValue(double normalized) {
        return (long) (absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    private double toNormalized(long value) {
        // Equal bounds map every value to 0 instead of dividing by zero.
        return absoluteMax == absoluteMin ? 0 : (value - absoluteMin) / (double) (absoluteMax - absoluteMin);
    }

    private float toX(double normalized) {
        // Example: width 212px and thumbWidth 12px leave 200px of travel, so fraction 0.25 sits at
        // 6 + 50 = 56px.
        return (float) (thumbWidth / 2 + normalized * (getWidth() - thumbWidth));
    }

    private double xToNormalized(float x) {
        float usable = getWidth() - thumbWidth;
        return usable <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbWidth / 2) / usable));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            // Ties go to MIN, so when both thumbs sit on one spot, the min thumb is the one
            // dragged.
            pressedThumb = Math.abs(x - toX(normalizedMin)) <= Math.abs(x - toX(normalizedMax)) ? Thumb.MIN : Thumb.MAX;
        }
        if (pressedThumb == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // minGap as a fraction: range 0..10000 with minGap 1000 gives 0.1.
            double gap = toNormalized(absoluteMin + minGap);
            double n = xToNormalized(x);
            if (pressedThumb == Thumb.MIN) {
                // With max 0.5, gap 0.1 and the finger at 0.7, the min stops at 0.4.
                normalizedMin = Math.min(n, Math.max(0, normalizedMax - gap));
            } else {
                normalizedMax = Math.max(n, Math.min(1, normalizedMin + gap));
            }
            invalidate();
        }
        if (listener != null) {
            // Also sent for UP and CANCEL before the thumb is cleared, so the final call still
            // names the thumb.
            listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action, pressedThumb == Thumb.MIN, pressedThumb);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedThumb = null;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = toX(normalizedMin);
        float r = toX(normalizedMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, l, getHeight(), paint);
        canvas.drawRect(r, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(l - thumbWidth / 2, 0, l + thumbWidth / 2, getHeight(), paint);
        canvas.drawRect(r - thumbWidth / 2, 0, r + thumbWidth / 2, getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(l, 2, r, getHeight() - 2, paint);
    }
}
