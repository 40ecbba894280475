/*
 * Stand-in for the Douyin open SDK's DouYinOpenConfig: holds the client key given to init.
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {

    public String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
