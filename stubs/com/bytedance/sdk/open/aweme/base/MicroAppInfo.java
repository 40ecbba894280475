/*
 * Stand-in for the Douyin open SDK's MicroAppInfo: the mini-program card attached to a share.
 */
package com.bytedance.sdk.open.aweme.base;

public class MicroAppInfo {

    private String appTitle;
    private String description;
    private String appId;
    private String appUrl;

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
