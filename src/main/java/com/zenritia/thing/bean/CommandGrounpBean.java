/*
 * Read-only model of a command group: an id and name, the devices in the group identified by their
 * imie string, and the group's commands with name, number, key number, type and start and end
 * values. No setters or constructors exist, so values are filled only by reflection-based parsing
 * such as the Gson used in RequestHandler.
 */
package com.zenritia.thing.bean;

import java.util.List;

/**
 * 指令组
 */
public class CommandGrounpBean {

    private int id;
    private String groupName;
    /** 组内设备 */
    private List<EquipmentList> equipmentList;
    /** 组内指令 */
    private List<ConfigureList> configureList;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Like the command list, this is null when the parsed JSON had no such field, so check it
     * before iterating.
     */
    public List<EquipmentList> getEquipmentList() {
        return equipmentList;
    }

    public List<ConfigureList> getConfigureList() {
        return configureList;
    }

    public static class EquipmentList {

        private String imie;

        public String getImie() {
            return imie;
        }
    }

    public static class ConfigureList {

        /** 指令名称 */
        private String valueName;
        private String number;
        private String keyNum;
        /** 指令类型：1 无参数，2、3 带参数 */
        private int cmdType;
        /** 参数范围 */
        private int start;
        private int end;

        public String getValueName() {
            return valueName;
        }

        public String getNumber() {
            return number;
        }

        public String getKeyNum() {
            return keyNum;
        }

        public int getCmdType() {
            return cmdType;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
