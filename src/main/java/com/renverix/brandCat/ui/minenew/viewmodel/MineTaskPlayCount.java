/*
 * Holds one task's refreshed play count, read through a single getter.
 */
package com.renverix.brandCat.ui.minenew.viewmodel;

/**
 * 刷新后的任务播放量
 */
public class MineTaskPlayCount {

    private int play_count;

    public int getPlay_count() {
        return play_count;
    }
}
