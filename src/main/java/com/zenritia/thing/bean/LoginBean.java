/*
 * Login response model that carries only the partner id as an int.
 */
package com.zenritia.thing.bean;

/**
 * 登录结果
 */
public class LoginBean {

    private int partnerId;

    public int getPartnerId() {
        return partnerId;
    }
}
