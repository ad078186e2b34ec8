/*
 * Parameterless request whose only content is the relative path api/group/list.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

/**
 * 指令组列表
 */
public class CommandGroupApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/group/list";
    }
}
