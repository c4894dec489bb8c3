/*
 * Provides a movable, rotatable text label that switches between a read-only TextView and an
 * EditText. Inflating touch_text wires one drag listener to both the layout and the label, plus
 * listeners for rotate, width resize, grow, shrink and OK. Each listener receives this view, so it
 * can use the package-private gesture fields and text-size limits. A double tap reported through
 * onTap swaps to the editor, and showLabel copies the edited text back and restores the controls.
 * Only the Context-only constructor inflates the children and wires the listeners.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.drs.app.R;
import mobi.ixvaren.app.ffeditor.utils.AppUtils;

public class TouchText extends RelativeLayout {
    private EditText editText;
    TextView textView;
    private ImageView deleteBtn;
    private ImageView bigBtn;
    private ImageView smallBtn;
    private ImageView rotateBtn;
    private ImageView okBtn;
    private ImageView resizeWidthBtn;

    /**
     * Package-private, so the gesture listeners in this package that are handed this view can keep
     * per-gesture state here.
     */
    float startAngle;
    float touchX;
    float touchY;
    float touchDownX;
    float touchDownY;
    float rotation;
    float startWidth;
    float startHeight;

    TouchText sibling;

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The OK button is left alone here; only showEditor and showLabel change it. The editor's
     * container turns white in edit mode and transparent otherwise.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        bigBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        smallBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        rotateBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        resizeWidthBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ((View)editText.getParent()).setBackgroundColor(editMode ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteBtn.setOnClickListener(new TextDeleteClickListener(this, listener));
    }

    /**
     * Both views get the text, so the label and the editor agree whichever one is visible.
     */
    public void setText(String text) {
        editText.setText(text);
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The size is taken as pixels, which matches the pixel values that getDimension returns for
     * minTextSize and maxTextSize.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public TouchText(Context context) {
        super(context);
        inflate(context);
    }

    public TouchText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean clickable = true;
    private boolean dragging = false;
    private boolean editMode = true;

    OnClickListener clickListener;

    /**
     * Defaults in pixels, kept when the dimension lookup in inflate throws.
     */
    float minTextSize = 30;
    float maxTextSize = 120;

    private int halfWidth;
    private int halfHeight;

    private float aspectRatio;


    private int parentWidth;
    private int parentHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (halfWidth == 0) {
            aspectRatio = getWidth() * 1.0f / getHeight();
            halfWidth = getWidth() / 2;
            parentWidth = ((ViewGroup) getParent()).getWidth();
            halfHeight = getHeight() / 2;
            parentHeight = (int) (parentWidth / aspectRatio);
        }
    }


    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.touch_text, this, true);
        editText = findViewById(R.id.editText);
        textView = findViewById(R.id.textView);
        deleteBtn = findViewById(R.id.deleteBtn);
        bigBtn = findViewById(R.id.bigBtn);
        smallBtn = findViewById(R.id.smallBtn);
        rotateBtn = findViewById(R.id.rotateBtn);
        okBtn = findViewById(R.id.okBtn);
        resizeWidthBtn = findViewById(R.id.resizeWidthBtn);

        // Any failure while reading the dimension resources is ignored, so the field defaults stay
        // in effect.
        try {
            minTextSize = context.getResources().getDimension(R.dimen.sp14);
            maxTextSize = context.getResources().getDimension(R.dimen.sp50);
        } catch (Exception e) {
        }

        okBtn.setOnClickListener(new TextOkClickListener(this));

        bigBtn.setOnClickListener(new TextBigButtonClickListener(this));

        smallBtn.setOnClickListener(new TextSmallButtonClickListener(this));

        setUpDragTouch();

        setUpRotateTouch();

        setUpResizeTouch();

    }

    /**
     * One listener instance serves both the layout and the label, so a drag that starts on either
     * one shares the same gesture state.
     */
    private void setUpDragTouch() {
        TextDragTouchListener dragListener = new TextDragTouchListener(this);
        this.setOnTouchListener(dragListener);
        textView.setOnTouchListener(dragListener);
    }

    private long lastClickTime;

    // Two taps within 250 ms open the text editor.
    final void onTap() {
        if (System.currentTimeMillis() - lastClickTime < 250) {
            showEditor();
        }
        Log.w("xxx", System.currentTimeMillis() - lastClickTime + "");
        // Updated on every tap, including the one that opens the editor. The first tap compares
        // against 0 and so never opens the editor.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Copies the label text into the editor, swaps the visible views and hides all edit controls
     * except OK. Selecting everything makes the first keystroke replace the old text.
     */
    private void showEditor() {
        editText.setText(textView.getText());
        textView.setVisibility(INVISIBLE);
        editText.setVisibility(VISIBLE);
        okBtn.setVisibility(VISIBLE);
        resizeWidthBtn.setVisibility(GONE);

        deleteBtn.setVisibility(GONE);
        bigBtn.setVisibility(GONE);
        smallBtn.setVisibility(GONE);
        rotateBtn.setVisibility(GONE);
        AppUtils.setKeyboardVisible(editText, true);
        editText.selectAll();
    }

    /**
     * Does the reverse of showEditor: the editor's current text becomes the label's text, the edit
     * controls come back, and the keyboard is hidden.
     */
    final void showLabel() {
        textView.setText(editText.getText().toString());
        textView.setVisibility(VISIBLE);
        editText.setVisibility(INVISIBLE);
        okBtn.setVisibility(INVISIBLE);
        resizeWidthBtn.setVisibility(VISIBLE);
        deleteBtn.setVisibility(VISIBLE);
        bigBtn.setVisibility(VISIBLE);
        smallBtn.setVisibility(VISIBLE);
        rotateBtn.setVisibility(VISIBLE);
        AppUtils.setKeyboardVisible(editText, false);
    }

    void setUpResizeTouch() {
        resizeWidthBtn.setOnTouchListener(new TextResizeTouchListener(this));
    }

    void setUpRotateTouch() {
        rotateBtn.setOnTouchListener(new TextRotateTouchListener(this));
    }

    /**
     * Subtracting the two origin-relative vectors cancels the origin, so only the move from start
     * to end counts. atan2 takes x first, so a move along +y gives 0 degrees. Example: start
     * (0,0), end (10,0) gives atan2(10, 0), which is 90 degrees.
     */
    public float calculateAngle(float originX, float originY, float startX, float startY, float endX, float endY) {
        float startVectorX = startX - originX;
        float startVectorY = startY - originY;
        float endVectorX = endX - originX;
        float endVectorY = endY - originY;
        return (float) Math.toDegrees(Math.atan2(endVectorX - startVectorX, endVectorY - startVectorY));
    }

    public interface OnDeleteClickListener extends OnClickListener {
    }
}
