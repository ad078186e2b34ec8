/*
 * Supplies a fixed host for the test environment's HTTP requests.
 */
package com.zenritia.thing.http;

import com.hjq.http.config.IRequestServer;

/**
 * 测试环境
 */
public class TestServer implements IRequestServer {

    @Override
    public String getHost() {
        return "http://test-server.example/";
    }
}
