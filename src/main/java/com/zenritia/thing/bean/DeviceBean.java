/*
 * Device model that holds only its imie string, readable only through a getter.
 */
package com.zenritia.thing.bean;

/**
 * 设备
 */
public class DeviceBean {

    private String imie;

    public String getImie() {
        return imie;
    }
}
