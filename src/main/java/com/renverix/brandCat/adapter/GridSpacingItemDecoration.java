/*
 * Computes per-item offsets for grid and staggered grid lists so that every column ends up the
 * same width. Each item's left and right insets are shares of the spacing based on its column. Top
 * and bottom insets depend on whether the item sits in the first row. The column comes from the
 * layout's span index when known, otherwise from the adapter position.
 */
package com.renverix.brandCat.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格 (GridLayoutManager / StaggeredGridLayoutManager) 的条目间距，每列宽度相同。
 * includeEdge 为 true 时最外一圈也留 spacing。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position and keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = getColumn(view, position);
        if (includeEdge) {
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30, so every column loses 40 and each gap between neighbours adds up to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With 3 columns and spacing 30, columns get left/right 0/20, 10/10 and 20/0, so only
            // the inner gaps of 30 remain and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /** 条目所在的列：瀑布流按实际所在的列，否则按位置 */
    private int getColumn(View view, int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int index = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
            if (index >= 0) {
                return index;
            }
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            int index = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
            if (index >= 0) {
                return index;
            }
        }
        // A negative span index means the item is not laid out yet, so the column is estimated as
        // the position modulo the span count.
        return position % spanCount;
    }
}
