package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;

import java.util.ArrayList;
import java.util.Map;

/**
 * Addresses of the xinxin server. DOMAIN is the host[:port] in use; the list of domains to try
 * starts with the XINXIN_DOMAIN setting of xinxin_developer_config.properties, and later domains
 * come from the online config.
 *
 * The server's API: BASE_URL() and DATAS_URL() take the call's name as the "do" parameter
 * (XxHttpUtils' addDo): base "update" (online config), "login" (account login: uname, password),
 * "extLogin", "loginInitConfig", "logout", "roleReport" (the role), "sendCode" / "bindPhone"
 * (phone, code), "realName" (name, idcard); datas "getLoginStatus", "news", "activation",
 * "updataLog", "version". Login_Pay_Type() takes do "login" or "pay"; ORDER_URL() takes op
 * "get_oi"; SDK_ERRORLOG_URL() takes msg, type and error_time.
 */
public class BaseService {
    private static final String CONFIG_FILE = "xinxin_developer_config.properties";
    private static BaseService instance;

    /** Terms of service page; the online config may replace it. */
    public static String USER_AGREEMENTURL = "";

    /** The domain requests go to now. */
    public String DOMAIN;

    private final ArrayList<String> domains = new ArrayList<String>();

    private BaseService() {
    }

    public static synchronized BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    /**
     * The domains to try, in order. The first is always the XINXIN_DOMAIN setting: when the
     * setting differs from the list's head, the list starts again from it.
     */
    public synchronized ArrayList<String> getDOMAINS() {
        String configured = configuredDomain();
        if (!TextUtils.isEmpty(configured) && (domains.isEmpty() || !configured.equals(domains.get(0)))) {
            domains.clear();
            domains.add(configured);
        }
        return domains;
    }

    private static String configuredDomain() {
        XXSDKParams params = XXSDK.getInstance().getSDKParams();
        if (params != null && params.contains("XINXIN_DOMAIN")) {
            return params.getString("XINXIN_DOMAIN").trim();
        }
        Context context = XXSDKContext.getCurrentActivity();
        try {
            if (context == null) context = XXSDKContext.getContext();
        } catch (RuntimeException e) {
            return null; // no application yet
        }
        Map<String, String> config = XXSDKTools.getAssetPropConfig(context, CONFIG_FILE);
        String domain = config == null ? null : config.get("XINXIN_DOMAIN");
        return domain == null ? null : domain.trim();
    }

    private String root() {
        String domain = DOMAIN;
        if (TextUtils.isEmpty(domain)) {
            ArrayList<String> list = getDOMAINS();
            domain = list.isEmpty() ? "" : list.get(0);
        }
        return domain.contains("://") ? domain : "http://" + domain;
    }

    public String BASE_URL() {
        return root() + "/xinxin/base";
    }

    public String DATAS_URL() {
        return root() + "/xinxin/datas";
    }

    public String ORDER_URL() {
        return root() + "/xinxin/order";
    }

    public String Login_Pay_Type() {
        return root() + "/xinxin/type";
    }

    public String SDK_ERRORLOG_URL() {
        return root() + "/xinxin/errorlog";
    }
}
