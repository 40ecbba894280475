package com.renverix.brandCat.model;

/**
 * 扫码加入团队时二维码 key 的查询返回（没有调用方读取其内容）
 */
public class ScanKeyBean {
}
