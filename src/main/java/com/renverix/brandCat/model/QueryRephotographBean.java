package com.renverix.brandCat.model;

/**
 * 重拍请求及剩余重拍次数查询的返回（没有调用方读取其内容）
 */
public class QueryRephotographBean {
}
