package com.renverix.brandCat.utils.lazyViewPager;

/**
 * 懒加载 ViewPager 的 Fragment 适配器。本应用只用到它的标记接口 Laziable。
 */
public abstract class LazyFragmentPagerAdapter {

    /** 标记：实现它的页面需要懒加载 */
    public interface Laziable {
    }
}
