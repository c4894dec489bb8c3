/*
 * Keeps two parallel lists, one Path and one Paint per stroke. They grow together on each
 * touch-down and shrink together on undo, so entry i of one matches entry i of the other in
 * onDraw. Touches are consumed only while draw mode is on. Colour and thickness are copied into a
 * new Paint when each stroke starts, so later changes leave earlier strokes as they were drawn.
 * The listener hears whether any strokes remain after a stroke ends and after each undo.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.drs.app.R;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * Drawing canvas laid over the video: each finger stroke becomes a path in the current colour and
 * thickness; strokes can be undone one at a time.
 */
public class TuyaView extends View {
    /**
     * Strokes in drawing order; entry i is drawn with entry i of paints.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * The stroke being drawn, which is also the last entry of paths while the touch lasts.
     */
    private Path currentPath;
    private boolean drawMode;
    /**
     * Read only at touch-down, so a change affects only strokes started afterwards.
     */
    private int paintColor = Color.RED;
    private int paintThickness = 10;
    private OnPaintListener listener;

    public interface OnPaintListener {
        /**
         * noRecords is true when no strokes are left to undo.
         */
        void onChange(boolean noRecords);
    }

    public TuyaView(Context context) {
        super(context);
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOnLineChangeListener(OnPaintListener listener) {
        this.listener = listener;
    }

    public void setPaintThickness(int px) {
        paintThickness = px;
    }

    public void setNewPaintColor(int argb) {
        paintColor = argb;
    }

    public boolean canUndo() {
        return !paths.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            // Removes the newest stroke and its paint together so the two lists stay aligned.
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
            notifyChange();
        }
    }

    /** Height of the video as shown in the activity's video view. */
    public int getScaleVideoHeight() {
        return ((CustVideoView) ((Activity) getContext()).findViewById(R.id.uVideoView)).getScaleVideoHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawMode) {
            // Returning false leaves the gesture unconsumed by this view.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(paintThickness);
                // Added at touch-down, so the stroke shows while it grows, since onDraw draws this
                // same Path object.
                paths.add(currentPath);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(x, y);
                // The listener is told once per stroke, when it ends, not on every move.
                notifyChange();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onChange(paths.isEmpty());
        }
    }
}
