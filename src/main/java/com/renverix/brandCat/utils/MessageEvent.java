/*
 * Immutable carrier for one value of any type; receivers must check its runtime type before
 * casting it.
 */
package com.renverix.brandCat.utils;

/**
 * EventBus 消息：memberTaskId (Integer) 或发布结果文字 (String)。
 */
public class MessageEvent {

    private final Object messageCode;

    public MessageEvent(Object messageCode) {
        this.messageCode = messageCode;
    }

    public Object getMessageCode() {
        return messageCode;
    }
}
