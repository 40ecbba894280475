/*
 * Base fragment that inflates the subclass layout, binds ButterKnife to it and runs
 * onViewCreatedInit once the view exists. It turns resume, pause and setUserVisibleHint changes
 * into onVisible and onInvisible, which call lazyLoad and hideLoad.
 */
package com.renverix.brandCat.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renverix.brandCat.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载 getLayout()，绑定 ButterKnife，调用 onViewCreatedInit()，
 * 可见时 onVisible()/lazyLoad()，不可见时 onInvisible()。
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;
    protected Context mContext;
    private Unbinder unbinder;
    private boolean viewCreated;

    protected abstract int getLayout();

    protected abstract void onViewCreatedInit();

    protected abstract void lazyLoad();

    protected abstract void hideLoad();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view unattached, since the fragment manager adds it to
        // the container itself.
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        onViewCreatedInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint tells whether this page is the current one; lazyLoad therefore runs again on
        // every resume while the page is visible, not only once.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, or while the fragment is not resumed, the change is left for
        // onResume or onPause to pick up.
        if (!viewCreated || !isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
        hideLoad();
    }

    public void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that hint changes between view destruction and recreation do nothing.
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
