// Stand-in for com.hjq.http (no registry serves it): turns responses and failures into results.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Turns the HTTP response into an object of the listener's type; throws an Exception to report failure. */
    Object requestSucceed(Response response, Type type) throws Exception;

    /** Turns a failed call (IOException and so on) into the Exception handed to onFail. */
    Exception requestFail(Exception e);
}
