/*
 * Stand-in for the app's UGCKit-fork bean UGCTaskFragmentStickBean: an element of
 * TaskDetailBean.fragmentStickPictureList. The app never reads its fields, so it has none here;
 * it only has to be Serializable.
 */
package com.tencent.qcloud.ugckit.bean;

import java.io.Serializable;

public class UGCTaskFragmentStickBean implements Serializable {
}
