// Stand-in for ViewTooltip (com.github.florent37:viewtooltip, not served): the called members only. A popup
// with a rounded text bubble and an arrow, shown above or below a view, aligned to its start, centre or end.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    public enum ALIGN { START, CENTER, END }

    /**
     * This stub can only place the tooltip above or below the view; the ViewTooltip library's
     * Position also has LEFT and RIGHT.
     */
    public enum Position { TOP, BOTTOM }

    private final Activity activity;
    private final View target;
    private final TextView textView;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.TOP;
    private boolean autoHide;
    private long duration;
    private int color = 0xFF1E88E5;
    private int corner = 30;
    private int arrowWidth = 15;
    private int arrowHeight = 15;
    private int distance;
    private PopupWindow popup;

    private ViewTooltip(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
        textView = new TextView(activity);
        textView.setPadding(30, 20, 30, 20);
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip text(String text) {
        textView.setText(text);
        return this;
    }

    public ViewTooltip textColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        textView.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        this.distance = distance;
        return this;
    }

    public ViewTooltip show() {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(color);
        bubble.setCornerRadius(corner);
        textView.setBackground(bubble);
        int gravity = align == ALIGN.START ? Gravity.START : align == ALIGN.END ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
        arrowParams.gravity = gravity;
        arrowParams.leftMargin = arrowParams.rightMargin = corner;
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = gravity;
        Arrow arrow = new Arrow(activity, position == Position.TOP);
        if (position == Position.TOP) {
            box.addView(textView, textParams);
            box.addView(arrow, arrowParams);
        } else {
            box.addView(arrow, arrowParams);
            box.addView(textView, textParams);
        }
        box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = box.getMeasuredWidth();
        int h = box.getMeasuredHeight();
        int x = align == ALIGN.START ? 0 : align == ALIGN.END ? target.getWidth() - w : (target.getWidth() - w) / 2;
        int y = position == Position.TOP ? -(target.getHeight() + h + distance) : distance;
        popup = new PopupWindow(box, w, h, false);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        box.setOnClickListener(v -> close());
        popup.showAsDropDown(target, x, y);
        if (autoHide) {
            target.postDelayed(this::close, duration);
        }
        return this;
    }

    public void close() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private class Arrow extends View {
        private final boolean down;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Arrow(Context context, boolean down) {
            super(context);
            this.down = down;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(color);
            Path p = new Path();
            float w = getWidth();
            float h = getHeight();
            if (down) {
                p.moveTo(0, 0);
                p.lineTo(w, 0);
                p.lineTo(w / 2, h);
            } else {
                p.moveTo(0, h);
                p.lineTo(w, h);
                p.lineTo(w / 2, 0);
            }
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
