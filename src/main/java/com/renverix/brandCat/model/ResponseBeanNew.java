/*
 * Like the other response wrappers but with an int code, so success compares numerically with 200,
 * and a missing code reads as 0.
 */
package com.renverix.brandCat.model;

/**
 * 接口返回（code 为数字，200 表示成功）
 */
public class ResponseBeanNew<T> {

    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
