/*
 * Generic reply envelope: typed data plus error code and message strings.
 */
package com.renverix.brandCat.api;

public class ApiResult<T> {

    /**
     * 泛型 实际数据
     */
    public T data;

    /**
     * 错误码
     */
    public String errCode;

    /**
     * 错误详情描述
     */
    public String errMsg;

}
