/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): keeps the page collection mode the
 * app sets; nothing is sent anywhere.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
