package com.renverix.brandCat.model;

/**
 * 第三方渠道授权绑定的结果（没有调用方读取其内容）
 */
public class ThirdPartyAuthResBean {
}
