/*
 * Response with no payload that carries only the success flag, the code and the message.
 */
package com.renverix.brandCat.model;

/**
 * 只关心成败的接口返回
 */
public class ResponseResult {

    private boolean success;
    private String code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
