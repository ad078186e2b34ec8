/*
 * Request for api/action/query that names the command text and the device imie. Both setters
 * return this for chaining, and a field that is never set stays null.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 查询指令执行结果
 */
public class QueryActionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/action/query";
    }

    /** 发送的指令，不含空格 */
    private String cmd;
    private String imie;

    public QueryActionApi setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public QueryActionApi setImie(String imie) {
        this.imie = imie;
        return this;
    }
}
