package com.zennolio.gamesdk.net.model;

/** Every xinxin server answer: ret 1 is success, anything else an error with msg. */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }
}
