/*
 * Provides a movable image tile that can be resized, rotated, locked to its aspect ratio, switched
 * between oval and rectangle, and marked as a video. Inflating touch_view finds the image and its
 * control buttons. It gives each control a listener that receives this view, so the listeners can
 * use the package-private gesture fields, hwRatio and ratioLocked. setImage decodes the file and
 * records the height-to-width ratio, which setRatioLocked then uses to fix the height. A video
 * path hides the shape control, and setEditMode respects that. Only the Context-only constructor
 * inflates the children.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import mobi.drs.app.R;

public class TouchView extends RelativeLayout {
    RoundedImageView image;
    private ImageView deleteBtn;
    private ImageView resizeBtn;
    private ImageView rotateBtn;
    private ImageView videoMark;
    private ImageView lockBtn;
    ImageView shapeBtn;

    String imagePath;
    /**
     * Package-private gesture state for the drag, resize and rotate listeners, which are handed
     * this view.
     */
    float touchX;
    float touchY;
    float touchDownX;
    float touchDownY;
    float startWidth;
    float startHeight;
    float startRotation;
    float startX;

    TouchView owner;

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        resizeBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        rotateBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        lockBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A video keeps only the shape button's slot (see setVideoPath).
        shapeBtn.setVisibility(!editMode ? View.GONE : hasVideo ? View.INVISIBLE : View.VISIBLE);
        // Edit mode draws a dashed border on the image's container; otherwise the container is
        // transparent.
        if (editMode) {
            ((View) image.getParent()).setBackgroundResource(R.drawable.white_dash_border);
        } else {
            ((View) image.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Height divided by width of the last decoded image; 0 until setImage runs.
     */
    public float getHwRatio() {
        return hwRatio;
    }

    /**
     * Position of the image relative to its container, not to this view's parent.
     */
    public float getImageX() {
        return image.getX();
    }

    public float getImageY() {
        return image.getY();
    }

    public void setImage(String imagePath) {
        this.imagePath = imagePath;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        image.setImageBitmap(bitmap);
        // Example: a bitmap 400 wide and 300 tall gives 300 / 400 = 0.75.
        hwRatio = (float) (bitmap.getHeight() * 1.0 / bitmap.getWidth());
        if (!hasVideo) {
            shapeBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteBtn.setOnClickListener(new ViewDeleteClickListener(this, listener));
    }

    /**
     * Unlocking only changes the icon and the flag. Locking also snaps the height to width times
     * hwRatio, for example 400 x 0.75 = 300. It then decodes the image file again, which
     * recomputes hwRatio.
     */
    public void setRatioLocked(boolean ratioLocked) {
        this.ratioLocked = ratioLocked;
        lockBtn.setImageResource(ratioLocked ? R.mipmap.ic_locked_red_48px : R.mipmap.ic_unlocked_red_48px);
        if (ratioLocked) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (ratioLocked) {
                layoutParams.height = (int) (layoutParams.width * hwRatio);
                setLayoutParams(layoutParams);
                setImage(imagePath);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the shape button's space. Forcing a rectangular image
     * undoes any oval shape chosen before. Nothing in this class sets hasVideo back to false.
     */
    public void setVideoPath(String videoPath) {
        hasVideo = true;
        this.videoPath = videoPath;
        videoMark.setVisibility(View.VISIBLE);
        shapeBtn.setVisibility(View.INVISIBLE);
        image.setOval(false);
    }

    /**
     * Reports the image's size, not this layout's, which also holds the control buttons.
     */
    public int getViewHeight() {
        return image.getHeight();
    }

    public int getViewWidth() {
        return image.getWidth();
    }

    public TouchView(Context context) {
        super(context);
        inflate(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean clickable = true;
    private boolean dragging = false;
    private boolean editMode = true;


    OnClickListener clickListener;


    private int halfWidth;
    private int halfHeight;
    private float aspectRatio;
    float hwRatio;

    private int parentWidth;
    private int parentHeight;

    /**
     * Starts locked, so resizing keeps the image's ratio until the lock control is used.
     */
    boolean ratioLocked = true;


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once halfWidth is non-zero, so it is retried while the view is narrower than 2 px.
        // Example: a 300x150 view in a 1080-wide parent gives aspectRatio 2.0 and parentHeight
        // 540.
        if (halfWidth == 0) {
            aspectRatio = getWidth() * 1.0f / getHeight();
            halfWidth = getWidth() / 2;
            parentWidth = ((ViewGroup) getParent()).getWidth();
            halfHeight = getHeight() / 2;
            parentHeight = (int) (parentWidth / aspectRatio);
        }
    }


    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.touch_view, this, true);
        image = findViewById(R.id.image);
        deleteBtn = findViewById(R.id.deleteBtn);
        resizeBtn = findViewById(R.id.resizeBtn);
        rotateBtn = findViewById(R.id.rotateBtn);
        videoMark = findViewById(R.id.videoMark);
        lockBtn = findViewById(R.id.lockBtn);
        shapeBtn = findViewById(R.id.shapeBtn);

        image.setOnClickListener(clickListener);

        setUpDragTouch();

        setUpResizeTouch();

        setUpRotateTouch();

        setUpLockClick();

        setUpShapeClick();
    }


    /**
     * Only the image takes drag touches, so touches on the control buttons go to their own
     * listeners.
     */
    private void setUpDragTouch() {
        image.setOnTouchListener(new ViewDragTouchListener(this));
    }

    private void setUpLockClick() {
        lockBtn.setOnClickListener(new ViewLockClickListener(this));
    }

    private void setUpShapeClick() {
        shapeBtn.setOnClickListener(new OvalToggleListener(this));
    }

    void setUpRotateTouch() {
        rotateBtn.setOnTouchListener(new ViewRotateTouchListener(this));
    }

    private boolean hasVideo;
    private String videoPath;

    public boolean isVideo() {
        return hasVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    void setUpResizeTouch() {
        resizeBtn.setOnTouchListener(new ViewResizeTouchListener(this));
    }

    /**
     * The origin cancels, so the result is the angle of the move from start to end, measured from
     * +y (0 degrees) toward +x (90 degrees).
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
