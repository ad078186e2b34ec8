/*
 * Generic response envelope. RequestHandler turns a non-zero code into a ResultException that
 * carries the message and this object.
 */
package com.zenritia.thing.bean;

/**
 * 统一接口数据结构
 */
public class HttpData<T> {

    /** 返回码，0 为成功 */
    private int code;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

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
