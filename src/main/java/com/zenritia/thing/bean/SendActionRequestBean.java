/*
 * Response model for sending, read-only with a single result string.
 */
package com.zenritia.thing.bean;

/**
 * 发送指令的返回，前四位之后是指令内容
 */
public class SendActionRequestBean {

    private String result;

    public String getResult() {
        return result;
    }
}
