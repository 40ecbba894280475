/*
 * Generic response wrapper where both data and response are typed T. Callers must read the one
 * their endpoint fills and expect null in the other.
 */
package com.renverix.brandCat.model;

/**
 * 接口通用返回：code 为 "200" 表示成功，"login::expired" 表示登录过期。
 * 有的接口把数据放在 data，有的放在 response。
 */
public class ResponseBean<T> {

    private boolean success;
    private String code;
    private String message;
    private String requestId;
    private T data;
    private T response;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public T getData() {
        return data;
    }

    public T getResponse() {
        return response;
    }
}
