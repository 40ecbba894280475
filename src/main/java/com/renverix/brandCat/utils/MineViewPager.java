/*
 * A ViewPager whose swiping can be switched off. While canScroll is false, both touch methods
 * return false, so drags never move the pager, but setCurrentItem still changes the page.
 */
package com.renverix.brandCat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以关闭左右滑动的 ViewPager (首页底部 tab 切换页面，只能点 tab 切换)。
 */
public class MineViewPager extends ViewPager {

    private boolean canScroll = true;

    public MineViewPager(Context context) {
        super(context);
    }

    public MineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely, so no drag state is tracked while scrolling is
        // disabled.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // 不能滑动时直接切换，不做滑动动画
        super.setCurrentItem(item, canScroll);
    }
}
