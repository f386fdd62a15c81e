/*
 * A ViewPager whose swiping can be switched off: while disabled, both touch handlers return false
 * without reaching ViewPager, so the pager neither intercepts nor consumes drags.
 */
package com.priradex.babytalk.priradex_land.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change applies from the next event on; starts true.
     */
    private boolean scrollable = true; // default scroll

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so ViewPager's handler never runs while disabled; an
        // IllegalArgumentException it throws is printed and the event is reported as unhandled.
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * when scrollable is true, viewpager can be scrollable.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
