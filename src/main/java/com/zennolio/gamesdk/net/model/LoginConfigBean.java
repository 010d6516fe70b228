package com.zennolio.gamesdk.net.model;

/** Answer of base "loginInitConfig": float ball and red dot switches after login. */
public class LoginConfigBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int float_window;
        private int gift_red_tip;
        private int activity_switch;
        private EventInfoBean eventInfo;

        public int getFloat_window() {
            return float_window;
        }

        public int getGift_red_tip() {
            return gift_red_tip;
        }

        public int getActivity_switch() {
            return activity_switch;
        }

        public EventInfoBean getEventInfo() {
            return eventInfo;
        }
    }

    /** The activity event whose icon replaces the float ball. */
    public static class EventInfoBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
