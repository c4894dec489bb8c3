/*
 * When allowScroll is off, both touch hooks return false without calling ViewPager, so the pager
 * neither takes drags from its pages nor pages itself.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be turned off (pages then change only in code). */
public class NoScrollViewPager extends ViewPager {
    /**
     * On by default, so the pager behaves as a plain ViewPager until told otherwise.
     */
    private boolean allowScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowScroll && super.onTouchEvent(ev);
    }
}
