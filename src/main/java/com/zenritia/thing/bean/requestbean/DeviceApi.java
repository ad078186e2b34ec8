/*
 * Request for api/device/list that takes one int partner id; its setter returns this so calls can
 * chain.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 角色下的设备列表
 */
public class DeviceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/device/list";
    }

    private int partnerId;

    public DeviceApi setPartnerId(int partnerId) {
        this.partnerId = partnerId;
        return this;
    }
}
