/*
 * Query response model that holds the result as one raw string.
 */
package com.zenritia.thing.bean;

/**
 * 指令执行结果
 */
public class QueryBean {

    private String data;

    public String getData() {
        return data;
    }
}
