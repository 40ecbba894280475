/*
 * Stand-in for Tencent UGCKit's TCVideoFileInfo: a picked clip's path; Serializable because it
 * travels in an intent.
 */
package com.tencent.qcloud.ugckit.module.picker.data;

import java.io.Serializable;

public class TCVideoFileInfo implements Serializable {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
