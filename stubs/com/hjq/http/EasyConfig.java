// Stand-in for com.hjq.http (no registry serves it): the global client, server and handler.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public class EasyConfig {

    static EasyConfig sConfig;

    final OkHttpClient mClient;
    IRequestServer mServer;
    IRequestHandler mHandler;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    /** 设为全局配置 */
    public void into() {
        // Checks for no missing client, server or handler; EasyHttp's into() throws on those.
        sConfig = this;
    }
}
