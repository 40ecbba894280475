/*
 * Stand-in for Tencent LiteAV's TXLiveConstants: the render settings and play events the app uses,
 * with LiteAV's values.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;

    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
