/*
 * Plain mutable data holder with getters and setters for an action, its value and result text, an
 * int time, and a key number, command type, start, end, parameter type and parameter text.
 */
package com.zenritia.thing.bean;

public class ActionBean {
    private String action;
    private String value;
    private String result;
    private int time;
    private String keyNum;
    private int cmdType;
    private int start;
    private int end;
    private int paramType;
    private String params;

    /**
     * The no-arg constructor leaves every field at its default: strings are null and ints are 0.
     */
    public ActionBean() {
    }

    /**
     * Sets only the first four fields. keyNum and params stay null, and cmdType, start, end and
     * paramType stay 0 until their setters are called.
     */
    public ActionBean(String action, String value, String result, int time) {
        this.action = action;
        this.value = value;
        this.result = result;
        this.time = time;
    }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getKeyNum() { return keyNum; }
    public void setKeyNum(String keyNum) { this.keyNum = keyNum; }
    public int getCmdType() { return cmdType; }
    public void setCmdType(int cmdType) { this.cmdType = cmdType; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
    public int getEnd() { return end; }
    public void setEnd(int end) { this.end = end; }
    public int getParamType() { return paramType; }
    public void setParamType(int paramType) { this.paramType = paramType; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
}
