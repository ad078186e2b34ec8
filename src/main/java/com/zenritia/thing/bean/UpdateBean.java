/*
 * Read-only version info: both fields are strings set by parsing and exposed only through getters.
 */
package com.zenritia.thing.bean;

/**
 * 最新版本信息
 */
public class UpdateBean {

    /** 版本号 */
    private String version;
    /** 下载地址 */
    private String file;

    public String getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
