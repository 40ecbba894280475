/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
 * FrameLayout around the content. Dragging down while the content under the finger (the innermost
 * view there that scrolls, e.g. the list on a pager's current page) is at its top moves the content
 * down (at half the finger's distance, up to headerMaxDragRate x the 60 dp header); released at
 * headerTriggerRate x the header or more, it stays open and the refresh listener runs. Dragging up
 * while that content is at its end does the same for load-more (60 dp footer). The finish calls close
 * it again. No header or footer is drawn.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int edgeSize;
    private final int touchSlop;
    private float headerMaxDragRate = 2.5f;
    private float headerTriggerRate = 1f;
    private boolean enableRefresh = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downX;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = Math.round(60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    public void setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    /**
     * The success flag is ignored in this stub, whereas the library passes it to the header so
     * that a failed refresh can be shown.
     */
    public void finishRefresh(boolean success) {
        finishRefresh(0);
    }

    public void finishRefresh(int delayedMs) {
        postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                moveContent(0);
            }
        }, Math.max(0, delayedMs));
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /**
     * The success flag is ignored here too, whereas the library passes it to the footer so that a
     * failed load can be shown.
     */
    public void finishLoadMore(boolean success) {
        if (loadingMore) {
            loadingMore = false;
            moveContent(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startsDrag(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(dy);
                }
                if (dragging) {
                    // This stub pulls at half the finger's distance and stops hard at the limit,
                    // whereas the library damps the pull more and more as it nears
                    // headerMaxDragRate times the header.
                    float pulled = dy / 2;
                    moveContent(pulled > 0 ? Math.min(pulled, edgeSize * headerMaxDragRate) : Math.max(pulled, -2f * edgeSize));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    released(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startsDrag(float dy) {
        if (refreshing || loadingMore || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && refreshListener != null && !contentCanScroll(-1);
        }
        // In this stub load-more starts only from a released pull-up, whereas the library by
        // default also starts it by itself when the content is scrolled to its end.
        return loadMoreListener != null && !contentCanScroll(1);
    }

    private void released(boolean byUp) {
        if (byUp && offset > 0 && offset >= edgeSize * headerTriggerRate) {
            refreshing = true;
            moveContent(edgeSize);
            refreshListener.onRefresh(this);
        } else if (byUp && offset < 0 && -offset >= edgeSize) {
            loadingMore = true;
            moveContent(-edgeSize);
            loadMoreListener.onLoadMore(this);
        } else {
            moveContent(0);
        }
    }

    private boolean contentCanScroll(int direction) {
        return getChildCount() > 0 && canScrollAt(getChildAt(0), downX - getChildAt(0).getLeft(), downY - getChildAt(0).getTop(), direction);
    }

    /** Whether the view, or a view of it under the point (in its own coordinates), can scroll that way. */
    private static boolean canScrollAt(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollAt(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    private void moveContent(float to) {
        offset = to;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(to);
        }
    }
}
