/*
 * Adds a swipe-to-reveal menu to a RecyclerView by scrolling the touched item's root horizontally.
 * ACTION_DOWN picks the item under the finger and its menu width, and closes any other open item.
 * Once a horizontal drag is spotted in either touch method, isSlide is set; moves then scroll the
 * item between 0 and menuWidth, and release settles it open or closed with the Scroller, which
 * computeScroll drives. One VelocityTracker is shared by both touch methods and freed on up or
 * cancel.
 */
package com.renverix.brandCat.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目可左滑露出菜单的 RecyclerView (纵向列表)。
 * 条目布局约定：根布局是横向 LinearLayout，第一个子 View 是内容 (宽 match_parent)，
 * 最后一个子 View 是菜单 (固定宽度，例如 "退出" 按钮)，排在屏幕外；左滑时整条目向左滚动菜单的宽度。
 * 同一时间只打开一个条目；列表滚动或按下别的条目时自动关闭。
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * A release faster than this in either direction decides open or close whatever the position;
     * slower releases use the halfway rule.
     */
    private static final int SNAP_VELOCITY = 600;   // 快速滑动速度，px/s
    /**
     * Milliseconds for settling an item open or closed.
     */
    private static final int SCROLL_DURATION = 200;

    private final Rect touchFrame = new Rect();
    private int touchSlop;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private ViewGroup flingView;    // 正在滑动或已打开的条目
    /**
     * Width of flingView's last child, read at ACTION_DOWN; 0 means the item has no menu and
     * cannot slide.
     */
    private int menuWidth;
    /**
     * The down position, used to measure the whole drag; lastX holds the previous move for
     * step-by-step scrolling.
     */
    private float firstX;
    private float firstY;
    private float lastX;
    /**
     * True from the moment a horizontal drag is spotted until release; while set, onTouchEvent
     * scrolls the item instead of the list.
     */
    private boolean isSlide;

    public SlideRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SlideRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A settle animation still running is stopped so the new touch starts from the
                // current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                ViewGroup touched = findItem((int) x, (int) y);
                // 按下的不是已打开的条目，直接关掉已打开的 (scroller 之后只驱动新按下的条目)
                if (flingView != null && flingView != touched) {
                    flingView.scrollTo(0, 0);
                }
                // May be null when the finger lands between items or on a child that is not a
                // ViewGroup; startSlide then refuses to start.
                flingView = touched;
                menuWidth = getMenuWidth(touched);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the child, so later events go to
                // onTouchEvent.
                if (startSlide(e)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        obtainVelocity(e);
        // 条目不可点击时按下事件没有子 View 接收，MOVE 不经过 onInterceptTouchEvent，在这里判断
        if (!isSlide && !(e.getAction() == MotionEvent.ACTION_MOVE && startSlide(e))) {
            // When not sliding, the list handles the event as usual and the tracker is freed at
            // the end of the gesture.
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                releaseVelocity();
            }
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A left move makes lastX - x positive and opens further: scrollX 40 plus a 30 px
                // left move gives 70, clamped to 0..menuWidth.
                int scrollX = flingView.getScrollX() + (int) (lastX - x);
                flingView.scrollTo(Math.max(0, Math.min(scrollX, menuWidth)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, matching SNAP_VELOCITY.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                boolean open;
                // Negative x velocity is a leftward fling and opens; otherwise the item opens when
                // at least half the menu shows, e.g. 60 of a 120 px menu.
                if (vx < -SNAP_VELOCITY) {
                    open = true;
                } else if (vx > SNAP_VELOCITY) {
                    open = false;
                } else {
                    open = flingView.getScrollX() >= menuWidth / 2;
                }
                smoothScrollItemTo(open ? menuWidth : 0);
                // Cleared so the next gesture must pass startSlide again before it scrolls the
                // item.
                isSlide = false;
                releaseVelocity();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 列表上下滚动时直接关闭，避免复用的条目带着打开的菜单出现
        if (state != SCROLL_STATE_IDLE && flingView != null && !isSlide) {
            // The settle animation is stopped too, so computeScroll does not move the item back
            // out after the close.
            scroller.abortAnimation();
            flingView.scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs each frame while the Scroller is active; flingView stays set after a close, until
        // the next down replaces it.
        if (flingView != null && scroller.computeScrollOffset()) {
            flingView.scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /** 横向滑动超过 touchSlop (或够快) 且比纵向多，开始滑动条目 */
    private boolean startSlide(MotionEvent e) {
        // Velocity is computed before the slop check, so a short quick flick can still start the
        // slide.
        velocityTracker.computeCurrentVelocity(1000);
        float dx = Math.abs(e.getX() - firstX);
        float dy = Math.abs(e.getY() - firstY);
        // Horizontal movement must beat vertical; for example dx 20 and dy 5 with touchSlop 16
        // starts the slide.
        if (flingView != null && menuWidth > 0 && dx > dy
                && (dx >= touchSlop || Math.abs(velocityTracker.getXVelocity()) > SNAP_VELOCITY)) {
            isSlide = true;
            // lastX is reset here so the first scroll step does not include the distance already
            // dragged.
            lastX = e.getX();
            return true;
        }
        return false;
    }

    /** 关闭已打开的菜单 */
    public void closeMenu() {
        // Does nothing when no item is tracked or it is already closed.
        if (flingView != null && flingView.getScrollX() != 0) {
            smoothScrollItemTo(0);
        }
    }

    private void smoothScrollItemTo(int targetX) {
        int startX = flingView.getScrollX();
        // Cancels any running animation so the new one starts from the current scroll offset.
        scroller.abortAnimation();
        // startScroll takes a distance: closing from 120 means -120 over 200 ms.
        scroller.startScroll(startX, 0, targetX - startX, 0, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    private ViewGroup findItem(int x, int y) {
        // Searched from the last-drawn child down, so overlapping views resolve to the one on top.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(touchFrame);
                if (touchFrame.contains(x, y)) {
                    // A hit on a child that is not a ViewGroup returns null instead of searching
                    // further.
                    return child instanceof ViewGroup ? (ViewGroup) child : null;
                }
            }
        }
        return null;
    }

    private int getMenuWidth(ViewGroup item) {
        // An item with fewer than two children has no menu, and width 0 turns sliding off for it.
        if (item == null || item.getChildCount() < 2) {
            return 0;
        }
        // Uses the laid-out width, which stays 0 until the item has been measured.
        return item.getChildAt(item.getChildCount() - 1).getWidth();
    }

    private void obtainVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            // Created on the first event of a gesture and reused until releaseVelocity frees it.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
