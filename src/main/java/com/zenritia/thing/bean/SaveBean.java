/*
 * Mutable holder that bundles a group id and name, a device imie, a list of ActionBean entries and
 * a list of ConfigureList commands. With Gson's default field naming, the two lists appear under
 * the keys mActionList and mGrounpActionList, matching the m-prefixed accessor names.
 */
package com.zenritia.thing.bean;

import java.util.List;

public class SaveBean {
    private int groupId;
    private String groupName;
    private String imie;
    private List<ActionBean> mActionList;
    private List<CommandGrounpBean.ConfigureList> mGrounpActionList;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getImie() { return imie; }
    public void setImie(String imie) { this.imie = imie; }
    public List<ActionBean> getmActionList() { return mActionList; }
    public void setmActionList(List<ActionBean> mActionList) { this.mActionList = mActionList; }
    public List<CommandGrounpBean.ConfigureList> getmGrounpActionList() { return mGrounpActionList; }
    public void setmGrounpActionList(List<CommandGrounpBean.ConfigureList> mGrounpActionList) { this.mGrounpActionList = mGrounpActionList; }
}
