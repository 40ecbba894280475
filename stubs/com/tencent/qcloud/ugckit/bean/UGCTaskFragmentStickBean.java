/*
 * Stand-in for com.tencent.qcloud.ugckit.bean.UGCTaskFragmentStickBean, a bean of this app's fork of
 * Tencent UGCKit (not served as a library). Only the members this app calls.
 */
package com.tencent.qcloud.ugckit.bean;

import java.io.Serializable;

/**
 * 片段预览贴图信息.
 */
public class UGCTaskFragmentStickBean implements Serializable {
    public UGCTaskFragmentStickBean() {
    }
}
