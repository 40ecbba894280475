/*
 * Stand-in for the app's fork of UGCKit's UGCKitRecordConfig: the shared recorder settings the app
 * reads, i.e. the local files of downloaded sticker materials (by material id) and the quality for
 * a section's resolution.
 */
package com.tencent.qcloud.ugckit.module.record;

import com.tencent.ugc.TXVideoEditConstants;

import java.util.HashMap;
import java.util.Map;

public class UGCKitRecordConfig {

    private static final UGCKitRecordConfig INSTANCE = new UGCKitRecordConfig();

    public Map<Integer, String> materialLocalUrls = new HashMap<>();

    public static UGCKitRecordConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The joiner/editor quality for a resolution such as "540p" or "1080P": 0..4 for
     * 360p/480p/540p/720p/1080p; anything else gives 720p.
     */
    public int getVideoRecordPix(String pix) {
        String value = pix == null ? "" : pix.toLowerCase();
        if (value.contains("1080")) {
            return 4;
        } else if (value.contains("540")) {
            return 2;
        } else if (value.contains("480")) {
            return 1;
        } else if (value.contains("360")) {
            return 0;
        }
        return TXVideoEditConstants.VIDEO_COMPRESSED_720P;
    }
}
