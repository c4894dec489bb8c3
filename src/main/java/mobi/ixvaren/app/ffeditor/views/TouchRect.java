/*
 * Provides a rectangle overlay that can be dragged and resized inside its parent. Inflating the
 * touch_rect layout finds the rectangle and its width handle, then gives each a touch listener
 * that receives this view. The listeners can reach the package-private position fields and the
 * stored click listener and clickable flag. Only the Context-only constructor inflates the layout
 * and wires the listeners. The first usable layout pass caches half sizes and the parent's size
 * for later gestures.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.drs.app.R;

public class TouchRect extends RelativeLayout {
    private View rectView;
    private ImageView resizeWidthBtn;


    /**
     * Reports the inner rectangle's size, not this layout's, which also holds the resize handle.
     */
    public int getViewHeight() {
        return rectView.getHeight();
    }

    public int getViewWidth() {
        return rectView.getWidth();
    }


    /**
     * Keeps the flag in a field instead of passing it to the View superclass, so the platform's
     * own clickable state is left as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The listener is only stored; it is not registered with View, so the platform's click
     * dispatch never calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public TouchRect(Context context) {
        super(context);
        inflate(context);
    }

    public TouchRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean clickable = true;

    OnClickListener clickListener;

    float lastX;
    float lastY;
    int halfWidth;
    int halfHeight;

    float downX;
    float downY;

    private float aspectRatio;

    private int parentWidth;
    private int parentHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once halfWidth is non-zero, so a layout narrower than 2 px is measured again on the
        // next pass. Example: a 200x100 view in a 1080-wide parent gives aspectRatio 2.0,
        // halfWidth 100, halfHeight 50, and parentHeight 1080 / 2.0 = 540.
        if (halfWidth == 0) {
            aspectRatio = getWidth() * 1.0f / getHeight();
            halfWidth = getWidth() / 2;
            parentWidth = ((ViewGroup) getParent()).getWidth();
            halfHeight = getHeight() / 2;
            parentHeight = (int) (parentWidth / aspectRatio);
        }
    }


    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.touch_rect, this, true);

        rectView = findViewById(R.id.rect);
        resizeWidthBtn = findViewById(R.id.resizeWidthBtn);
        setUpResizeTouch();
        setUpRectTouch();
    }

    private void setUpRectTouch() {
        RectDragTouchListener dragListener = new RectDragTouchListener(this);
        rectView.setOnTouchListener(dragListener);
    }

    void setUpResizeTouch() {
        resizeWidthBtn.setOnTouchListener(new RectResizeTouchListener(this));
    }
}
