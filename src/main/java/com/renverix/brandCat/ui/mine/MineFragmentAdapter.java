/*
 * Supplies pager pages straight from a fragment list: the position indexes the list, and the page
 * count is the list's size.
 */
package com.renverix.brandCat.ui.mine;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页三个 tab 的页面：任务、排行、我的，顺序与底部 radioGroup 的按钮一致。
 */
public class MineFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MineFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Kept by reference, not copied, so the order of the caller's list fixes the page order.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
