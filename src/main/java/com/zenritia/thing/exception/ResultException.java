/*
 * Exception for a server reply that is treated as a failure: it keeps the returned HttpData
 * alongside the message and optional cause, and getHttpData hands that response back to handlers.
 */
package com.zenritia.thing.exception;

import com.hjq.http.exception.HttpException;
import com.zenritia.thing.bean.HttpData;

/**
 * 服务器返回数据异常
 */
public class ResultException extends HttpException {

    /** 服务器返回数据 */
    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public ResultException(String message, Throwable e, HttpData<?> data) {
        super(message, e);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
