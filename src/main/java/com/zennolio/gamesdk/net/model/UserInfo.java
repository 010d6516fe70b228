package com.zennolio.gamesdk.net.model;

/** Answer of datas "getLoginStatus": the account, whether it is logged in, phone and real-name state. */
public class UserInfo extends BaseData {
    private String uid;
    private String uname;
    private int is_login;
    private String phone;
    private int real_name;
    private int adult;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getIs_login() {
        return is_login;
    }

    public String getPhone() {
        return phone;
    }

    public int getReal_name() {
        return real_name;
    }

    public int getAdult() {
        return adult;
    }
}
