// Stand-in for com.hjq.http (no registry serves it): request callbacks, all on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);

    default void onStart(Call call) {}

    default void onEnd(Call call) {}
}
