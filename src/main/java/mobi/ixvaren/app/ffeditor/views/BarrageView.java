/*
 * Animates tips across the view. addBarrage measures each tip and gives it a row and colour by
 * insertion order. onDraw places unplaced tips, draws them and moves each left by speed; tips gone
 * past the left edge go back to the right, behind the last tip of their row. Rows are taken modulo
 * the number that fit the current height, and the view redraws every frame while it has tips and
 * is visible; tipAt hit-tests the drawn positions for onTouchEvent.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of text (tips, shared video titles) that drift from right to left in rows over the empty
 * main screen, in a loop. A tap on a line reports its Tip.
 */
public class BarrageView extends View {
    private static final int[] COLORS = {0xFFE64A19, 0xFF1976D2, 0xFF388E3C, 0xFF7B1FA2, 0xFF455A64};

    public static class Tip {
        public final String text;
        /** link the tip opens, null for built-in tips */
        public final String url;
        /**
         * x is NaN until onDraw places the tip; width, row and color are set by addBarrage.
         */
        float x = Float.NaN, width;
        int row, color;

        public Tip(String text) {
            this(text, null);
        }

        public Tip(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }

    public interface OnClickActionListener {
        void onClickAction(Tip tip);
    }

    private final List<Tip> tips = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes derived from dp; speed is the shift per drawn frame.
     */
    private final float lineHeight, gap, speed;
    private OnClickActionListener listener;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setTextSize(16 * dp);
        paint.setShadowLayer(2 * dp, 0, 0, Color.WHITE);
        lineHeight = 36 * dp;
        gap = 48 * dp;
        speed = 1.5f * dp;
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        this.listener = listener;
    }

    public void addBarrage(Tip tip) {
        tip.width = paint.measureText(tip.text);
        // The row is the insertion index; onDraw reduces it modulo rows(), so tips spread over
        // however many rows fit.
        tip.row = tips.size();
        tip.color = COLORS[tips.size() % COLORS.length];
        tip.x = Float.NaN;
        tips.add(tip);
        invalidate();
    }

    public void clearBarrages() {
        tips.clear();
        invalidate();
    }

    private int rows() {
        // Example at density 1 with height 300px: (300 − 48) / 36 gives 7 rows; a short view still
        // gets one.
        return Math.max(1, (int) ((getHeight() - gap) / lineHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = rows();
        // Right end of the text drawn in each row this frame, so a placed or recycled tip starts a
        // gap behind it.
        float[] rowEnd = new float[rows];
        for (Tip t : tips) {
            int r = t.row % rows;
            if (Float.isNaN(t.x)) {
                // a new tip queues up behind the last one of its row, out of sight on the right
                t.x = Math.max(getWidth() - t.width / 2, rowEnd[r] + gap);
            }
            paint.setColor(t.color);
            canvas.drawText(t.text, t.x, (r + 1) * lineHeight, paint);
            rowEnd[r] = Math.max(rowEnd[r], t.x + t.width);
            t.x -= speed;
        }
        for (Tip t : tips) {
            if (t.x + t.width < 0) {
                // Recycling bumps the row end it used, so two tips leaving one row in the same
                // frame line up one behind the other instead of overlapping.
                t.x = Math.max(getWidth(), rowEnd[t.row % rows] + gap);
                rowEnd[t.row % rows] = t.x + t.width;
            }
        }
        if (!tips.isEmpty() && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    /** the tip drawn at (x, y), or null */
    public Tip tipAt(float x, float y) {
        int rows = rows();
        for (Tip t : tips) {
            float base = (t.row % rows + 1) * lineHeight;
            // The hit box runs from one line height above the baseline to a quarter line below it;
            // the first tip in insertion order wins.
            if (!Float.isNaN(t.x) && x >= t.x && x <= t.x + t.width && y <= base + lineHeight / 4 && y >= base - lineHeight) {
                return t;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Tip tip = tipAt(event.getX(), event.getY());
            if (tip != null && listener != null) {
                performClick();
                listener.onClickAction(tip);
            }
        }
        // Always consumes the event, so the UP of the gesture arrives here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
