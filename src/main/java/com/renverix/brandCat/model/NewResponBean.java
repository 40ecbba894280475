/*
 * Generic response wrapper whose code is a String, so the success check compares it with "200"
 * using equals. data carries the typed payload.
 */
package com.renverix.brandCat.model;

/**
 * 接口返回（code 为 "200" 表示成功）
 */
public class NewResponBean<T> {

    private boolean success;
    private String code;
    private String message;
    private T data;
    private String requestId;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getRequestId() {
        return requestId;
    }
}
