/*
 * Mutable holder for a device imie, two int positions, an int time, a value string, and the key
 * number, command type, start, end, parameter type and parameter text fields also found in
 * ActionBean.
 */
package com.zenritia.thing.bean;

/**
 * Only the implicit no-arg constructor exists, so every field starts at null or 0 until its setter
 * runs.
 */
public class SendActionBean {
    private String imie;
    private int level1Position;
    /**
     * The getter and setter keep this exact spelling, so reflective serializers see the key
     * leve2Position.
     */
    private int leve2Position;
    private int time;
    private String value;
    private String keyNum;
    private int cmdType;
    private int start;
    private int end;
    private int paramType;
    private String params;

    public String getImie() { return imie; }
    public void setImie(String imie) { this.imie = imie; }
    public int getLevel1Position() { return level1Position; }
    public void setLevel1Position(int level1Position) { this.level1Position = level1Position; }
    public int getLeve2Position() { return leve2Position; }
    public void setLeve2Position(int leve2Position) { this.leve2Position = leve2Position; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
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
