package com.zennolio.gamesdk.net.service;

import android.content.Context;

import com.zennolio.gamesdk.utils.SPUtils;

import java.util.List;

/** The server domains last handed out by the online config, kept for the next start. */
public class DomainUtils {
    private static final String KEY = "XINXIN_DOMAIN_URLS";

    public static List<String> getDomainUrls(Context context) {
        return SPUtils.getList(context, KEY);
    }

    public static void setDomainUrls(Context context, List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            SPUtils.putList(context, KEY, urls);
        }
    }
}
