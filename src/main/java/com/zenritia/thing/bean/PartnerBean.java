/*
 * Role model that pairs a parent id with a parent name; it has no setters.
 */
package com.zenritia.thing.bean;

/**
 * 账号的角色
 */
public class PartnerBean {

    private int parentId;
    private String parentName;

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }
}
