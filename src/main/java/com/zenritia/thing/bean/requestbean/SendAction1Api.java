/*
 * Request for api/action/send that names a device imie and a key number and carries parameters as
 * a list of integers, a number string, or both. Each setter returns this for chaining, and a field
 * that is never set stays null.
 */
package com.zenritia.thing.bean.requestbean;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 向设备发送指令
 */
public class SendAction1Api implements IRequestApi {

    @Override
    public String getApi() {
        return "api/action/send";
    }

    private String imie;
    private String keyNum;
    /** 数组集参数 */
    private List<Integer> num;
    /** 指令集参数（十六进制文本） */
    private String number;

    public SendAction1Api setImie(String imie) {
        this.imie = imie;
        return this;
    }

    public SendAction1Api setKeyNum(String keyNum) {
        this.keyNum = keyNum;
        return this;
    }

    public SendAction1Api setNum(List<Integer> num) {
        this.num = num;
        return this;
    }

    public SendAction1Api setNumber(String number) {
        this.number = number;
        return this;
    }
}
