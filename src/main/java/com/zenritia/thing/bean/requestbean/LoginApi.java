/*
 * Request for api/login that carries an account, a password and the chosen partner id. Each setter
 * returns this so the three calls can be chained. A field left unset keeps its default, which is
 * null for the strings and 0 for the id.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 登录
 */
public class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login";
    }

    private String account;
    private String password;
    /** 选择的角色 */
    private int partnerId;

    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setPartnerId(int partnerId) {
        this.partnerId = partnerId;
        return this;
    }
}
