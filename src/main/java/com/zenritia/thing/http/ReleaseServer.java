/*
 * Supplies the release host, read from the thing.server system property, with a fixed fallback.
 */
package com.zenritia.thing.http;

import com.hjq.http.config.IRequestServer;

/**
 * 线上环境
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("thing.server", "http://203.0.113.10:28863/");
    }
}
