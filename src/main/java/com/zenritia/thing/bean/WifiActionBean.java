package com.zenritia.thing.bean;

/**
 * One command of the Wi-Fi set-up sequence; time counts its re-sends.
 */
public class WifiActionBean {
    private String action;
    private int time;

    public WifiActionBean(String action, int time) {
        this.action = action;
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
