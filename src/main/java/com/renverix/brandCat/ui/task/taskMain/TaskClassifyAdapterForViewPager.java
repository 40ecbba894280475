/*
 * Supplies a ViewPager with one TaskClassifyListFragment page per classification, and caches each
 * live page by position so callers can reach it through getFragment. setNewData swaps the list.
 * Because getItemPosition marks every page stale, the pager then destroys all pages, which drops
 * them from the cache, and asks getItem for fresh pages built from the new list.
 */
package com.renverix.brandCat.ui.task.taskMain;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renverix.brandCat.model.task.TeamTaskClassify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskClassifyAdapterForViewPager extends FragmentStatePagerAdapter {
    private List<TeamTaskClassify> taskClassifyList = new ArrayList<>();
    /**
     * Holds only the pages between getItem and destroyItem, so getFragment returns null for any
     * other position.
     */
    private Map<Integer, TaskClassifyListFragment> mPageReferenceMap = new HashMap<>();

    public TaskClassifyAdapterForViewPager(FragmentManager fm) {
        super(fm);
    }

    public void setNewData(List<TeamTaskClassify> taskClassifyList) {
        this.taskClassifyList = taskClassifyList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A cached page is returned as is. Otherwise the classification at this position supplies
        // the query type and type for a new page, so position must be inside the current list.
        TaskClassifyListFragment myFragment = mPageReferenceMap.get(position);
        if (myFragment == null) {
            TeamTaskClassify taskClassify = taskClassifyList.get(position);
            myFragment = TaskClassifyListFragment.getCopy(taskClassify.getQueryType(), taskClassify.getType(), position);
            mPageReferenceMap.put(position, myFragment);
        }
        return myFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return taskClassifyList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry makes the next getItem for this position build a new fragment instead
        // of handing back the destroyed one.
        mPageReferenceMap.remove(position);
    }

    public TaskClassifyListFragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }
}
