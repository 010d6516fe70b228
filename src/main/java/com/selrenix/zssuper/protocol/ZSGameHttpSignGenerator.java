/*
 * Base for request objects that sign their own fields. buildString serializes the object with
 * Gson, subclass fields included, sorts the JSON keys and joins the non-empty values as key=value
 * pairs. generateSignString hashes that raw string with MD5, together with the method, the URL and
 * two keys, and stores the result in sign. toString gives the same pairs with each value
 * URL-encoded.
 */
package com.selrenix.zssuper.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSGameHttpSignGenerator implements IZSGameHttpSignGenerator {

    /**
     * Set only by generateSignString. Gson skips null fields by default, so this field is absent
     * from the parameters until signing has run.
     */
    @SerializedName("sign")
    private String sign;


    @Override
    public String generateSignString(String method, String url) {
        String paramString = buildString(false);
        // Drops the trailing separator, so app_id=1&ts=100& becomes app_id=1&ts=100.
        paramString = paramString.endsWith("&") ? paramString.substring(0, paramString.length() - 1) : paramString;
        StringBuilder sb = new StringBuilder();
        // The signed text is method&url&params&clientKey&channelKey, with the URL and the whole
        // parameter string each encoded once here.
        sb.append(method).append("&").append(urlEnCode(url)).append("&").append(urlEnCode(paramString)).append("&")
                .append(ZSGameManager.getInstance().getClientKey()).append("&").append(ZSGameManager.getInstance().getConfiguration().getChannelKey());
        ZSLog.d("ZSGameHttpSignGenerator", "sb : " + sb.toString());
        sign = MD5.md5(sb.toString());
        return sign;
    }

    @Override
    public String toJsonObject() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    @Override
    public String toString() {
        return buildString(true);
    }

    private String buildString(boolean isEncode) {
        StringBuilder str = new StringBuilder();
        try {
            List<String> keys = new ArrayList<>();
            Gson gson = new Gson();
            String json = gson.toJson(this);
            ZSLog.d("ZSGameHttpSignGenerator", "generateSignString ===> json : " + json);
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                keys.add(iterator.next());
            }
            // Keys sort in case-sensitive String order, so the signature does not depend on JSON
            // key order.
            Collections.sort(keys);
            for (String key : keys) {
                Object value = jsonObject.opt(key);
                // Null and empty values are left out of both the signed and the encoded string;
                // the remaining values are trimmed.
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    continue;
                }
                String eValue = String.valueOf(value).trim();
                if(isEncode) eValue = urlEnCode(eValue);
                str.append(key).append("=").append(eValue).append("&");
            }
        } catch (JSONException e) {
            // On a JSON error, the pairs built so far are returned.
            e.printStackTrace();
        }
        return str.toString();
    }

    /**
     * Changes URLEncoder's form encoding to percent encoding for spaces and asterisks, so "a b*"
     * becomes a%20b%2A. On failure it returns an empty string.
     */
    public String urlEnCode(String uri) {
        String encodestr = "";
        try {
            encodestr = URLEncoder.encode(uri, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodestr;
    }

}
