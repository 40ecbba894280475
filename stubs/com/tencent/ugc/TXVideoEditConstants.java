/*
 * Stand-in for Tencent LiteAV's TXVideoEditConstants: the quality and result constants and the
 * small value classes the app reads from the editor, joiner and info reader replacements.
 */
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static final int VIDEO_COMPRESSED_720P = 3;
    public static final int GENERATE_RESULT_OK = 0;
    public static final int JOIN_RESULT_OK = 0;

    public static final class TXVideoInfo {
        /** Milliseconds. */
        public long duration;
        public int width;
        public int height;
    }

    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static final class TXJoinerResult {
        public int retCode;
        public String descMsg;
    }

    /** A rectangle in pixels on the split-screen canvas. */
    public static final class TXAbsoluteRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
