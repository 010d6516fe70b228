package com.zennolio.gamesdk.utils;

import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginConfigBean;

/** Switches of the login config the server gave at the last login (stored as LOGINDATA). */
public class DataUtil {
    private static DataUtil instance;

    private DataUtil() {
    }

    public static synchronized DataUtil getInstance() {
        if (instance == null) {
            instance = new DataUtil();
        }
        return instance;
    }

    /** The stored config, or null before any login config came. */
    public LoginConfigBean.DataBean getLoginConfig() {
        String json = (String) SPUtils.get(XXSDKContext.getContext(), "LOGINDATA", "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonUtils.fromJson(json, LoginConfigBean.DataBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 1 when the float ball shows the gift red dot. */
    public int GIFT_RED_TIP_SWITCH() {
        LoginConfigBean.DataBean data = getLoginConfig();
        return data == null ? 0 : data.getGift_red_tip();
    }

    /** Whether an activity event is on and gives the float ball its icon. */
    public boolean LOGIN_ACTIVITY_SWITCH() {
        LoginConfigBean.DataBean data = getLoginConfig();
        return data != null && data.getActivity_switch() == 1 && data.getEventInfo() != null
                && !TextUtils.isEmpty(data.getEventInfo().getIcon());
    }
}
