/*
 * Request for api/verify with one account field, set through a chained setter that returns this.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 查询账号的角色
 */
public class VerifyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/verify";
    }

    private String account;

    public VerifyApi setAccount(String account) {
        this.account = account;
        return this;
    }
}
