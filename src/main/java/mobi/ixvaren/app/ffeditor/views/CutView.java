/*
 * Holds and edits a crop rectangle over the video area and shades everything outside it.
 * setVideoBounds and setScreenResolving rebuild the rectangle, either centred to a locked ratio or
 * as the full area. cut() fills it lazily when the view was not yet measured. onTouchEvent moves
 * the rectangle or drags its top-left or bottom-right corner, and getCutArr hands out a copy.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop rectangle laid over the shown video. The video area is the view less the margins of
 * setVideoBounds; the crop rectangle is kept in that area's pixels (0,0 = its top left).
 */
public class CutView extends View {
    private int videoWidth;
    private int videoHeight;
    private int marginLeft, marginTop, marginRight, marginBottom;
    /** crop rectangle {left, top, right, bottom} inside the video area; null until first laid out */
    private float[] cut;
    /** width / height of the locked ratio; -1 is a free ratio */
    private float screenResolving = -1;
    /**
     * -1 no drag, 0 moving the whole rectangle, 1 top-left corner, 2 bottom-right corner.
     */
    private int mode = -1;
    private float lastX, lastY;
    /**
     * 24dp grab distance around a corner; twice it is the smallest side a free crop may shrink to.
     */
    private final float touchSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutView(Context context) {
        super(context);
        touchSize = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setVideoSize(int videoHeight, int videoWidth) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }

    /** Margins of the shown video inside this view. */
    public void setVideoBounds(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Dropped so the rectangle is rebuilt for the new area; if the view is not laid out yet
        // and the ratio is free, cut() builds it later.
        cut = null;
        setScreenResolving(screenResolving);
    }

    public int getRectWidth() {
        // Never below 1px, even before layout or with margins wider than the view.
        return Math.max(1, getWidth() - marginLeft - marginRight);
    }

    public int getRectHeight() {
        return Math.max(1, getHeight() - marginTop - marginBottom);
    }

    public float[] getCutArr() {
        float[] c = cut();
        return new float[]{c[0], c[1], c[2], c[3]};
    }

    public float getScreenResolving() {
        return screenResolving;
    }

    /** Locks the ratio (width / height; -1 frees it) and centres the largest such rectangle. */
    public void setScreenResolving(float ratio) {
        screenResolving = ratio;
        float w = getRectWidth(), h = getRectHeight();
        if (ratio > 0) {
            float cw = Math.min(w, h * ratio);
            float ch = cw / ratio;
            // Largest rectangle of that ratio, centred: an area of 1080×1920 with ratio 1 gives
            // {0, 420, 1080, 1500}.
            cut = new float[]{(w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2};
        } else if (cut == null && getWidth() > 0) {
            // A free ratio keeps an existing rectangle; a missing one is filled only once the view
            // has a size.
            cut = new float[]{0, 0, w, h};
        }
        invalidate();
    }

    private float[] cut() {
        if (cut == null) {
            cut = new float[]{0, 0, getRectWidth(), getRectHeight()};
        }
        return cut;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] c = cut();
        float x = event.getX() - marginLeft;
        float y = event.getY() - marginTop;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The bottom-right corner is tested first, so on a rectangle smaller than the grab
                // distance it wins over the top-left one.
                mode = Math.abs(x - c[2]) < touchSize && Math.abs(y - c[3]) < touchSize ? 2
                        : Math.abs(x - c[0]) < touchSize && Math.abs(y - c[1]) < touchSize ? 1
                        : x > c[0] && x < c[2] && y > c[1] && y < c[3] ? 0 : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float w = getRectWidth(), h = getRectHeight(), min = 2 * touchSize;
                if (mode == 0) {
                    // The shift is clamped so the rectangle stays in the area: with left at 10, a
                    // move of −30 moves it by −10.
                    float dx = Math.max(-c[0], Math.min(w - c[2], x - lastX));
                    float dy = Math.max(-c[1], Math.min(h - c[3], y - lastY));
                    c[0] += dx; c[2] += dx; c[1] += dy; c[3] += dy;
                } else if (mode == 1) {
                    c[0] = Math.max(0, Math.min(x, c[2] - min));
                    // With a locked ratio, the top follows the new width so width/height stays
                    // fixed; if that puts the top past the area's top edge, the top is pinned at 0
                    // and the left is pulled back to keep the ratio.
                    c[1] = screenResolving > 0 ? c[3] - (c[2] - c[0]) / screenResolving : Math.max(0, Math.min(y, c[3] - min));
                    if (c[1] < 0) { c[1] = 0; c[0] = c[2] - c[3] * screenResolving; }
                } else if (mode == 2) {
                    c[2] = Math.min(w, Math.max(x, c[0] + min));
                    // Mirror of the top-left case: the bottom follows the width, and past the
                    // area's bottom it is pinned there and the right edge is recomputed.
                    c[3] = screenResolving > 0 ? c[1] + (c[2] - c[0]) / screenResolving : Math.min(h, Math.max(y, c[1] + min));
                    if (c[3] > h) { c[3] = h; c[2] = c[0] + (h - c[1]) * screenResolving; }
                }
                invalidate();
                break;
            default:
                mode = -1;
                break;
        }
        lastX = x;
        lastY = y;
        // A DOWN that hits nothing returns false, so the rest of that gesture skips this view.
        return mode >= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] c = cut();
        float l = marginLeft + c[0], t = marginTop + c[1], r = marginLeft + c[2], b = marginTop + c[3];
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Four shade strips: full width above and below the crop, then left and right of it
        // between its top and bottom.
        canvas.drawRect(marginLeft, marginTop, getWidth() - marginRight, t, paint);
        canvas.drawRect(marginLeft, b, getWidth() - marginRight, getHeight() - marginBottom, paint);
        canvas.drawRect(marginLeft, t, l, b, paint);
        canvas.drawRect(r, t, getWidth() - marginRight, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(l, t, r, b, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(l, t, touchSize / 3, paint);
        canvas.drawCircle(r, b, touchSize / 3, paint);
    }
}
