/*
 * Request for the relative path api/app/update with one keyword parameter, set through a setter
 * that returns this for chaining.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 查询最新版本
 */
public class AppUpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/update";
    }

    private String keyword;

    public AppUpdateApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
