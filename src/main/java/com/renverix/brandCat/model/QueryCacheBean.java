package com.renverix.brandCat.model;

/**
 * 应用缓存查询的返回（没有调用方读取其内容）
 */
public class QueryCacheBean {
}
