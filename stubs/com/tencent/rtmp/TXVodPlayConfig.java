/*
 * Stand-in for Tencent LiteAV's TXVodPlayConfig: holds the cache settings the app makes; the
 * player stand-in keeps no cache.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int count) {
        maxCacheItems = count;
    }
}
