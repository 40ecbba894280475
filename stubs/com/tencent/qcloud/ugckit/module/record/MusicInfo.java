/*
 * Stand-in for Tencent UGCKit's MusicInfo: a background track (path or URL, length, volume).
 */
package com.tencent.qcloud.ugckit.module.record;

public class MusicInfo {

    public String path;
    public long duration;
    public float bgmVolume;
}
