package com.zennolio.gamesdk.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the login/pay type query: platform "1" is the xinxin platform, "0" the channel's;
 * lists names what the platform offers (or the permissions it asks for) with a description.
 */
public class LoginType extends BaseData {
    private String platform;
    private List<ListsBean> lists;

    public String getPlatform() {
        return platform;
    }

    public static class ListsBean implements Serializable {
        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
