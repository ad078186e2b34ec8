/*
 * Turns raw HTTP responses into parsed objects for the request framework and converts failures
 * into HttpException. A response succeeds only with a 2xx status, a body Gson can parse into the
 * requested type, and, for HttpData results, a code of 0; every other case throws.
 */
package com.zenritia.thing.http;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.zenritia.thing.bean.HttpData;
import com.zenritia.thing.exception.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求处理策略
 */
public class RequestHandler implements IRequestHandler {

    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException("服务器请求异常，响应码：" + response.code());
        }

        Object result;
        try {
            // string() consumes the body, so it can be read only once here.
            result = mGson.fromJson(response.body().string(), type);
        } catch (IOException | JsonParseException e) {
            throw new HttpException("数据解析异常", e);
        }
        // 空的返回体也算无法解析
        if (result == null) {
            throw new HttpException("数据解析异常");
        }

        // Only HttpData results are checked, and other target types pass through without a code
        // check. For example, a body with code 3 and message x throws a ResultException with the
        // message x.
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            // 返回码不为 0 时把服务器的提示交给 onFail
            if (data.getCode() != 0) {
                throw new ResultException(data.getMessage(), data);
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(Exception e) {
        // HttpException instances are returned unchanged; anything else is wrapped with its
        // message and cause kept.
        if (e instanceof HttpException) {
            return e;
        }
        return new HttpException(e.getMessage(), e);
    }
}
