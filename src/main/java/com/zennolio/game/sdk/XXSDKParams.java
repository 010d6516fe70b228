/*
 * String-keyed configuration store whose typed getters parse the stored text on each call.
 */
package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理开发商配置信息
 */
public class XXSDKParams {
    /**
     * Values stay in text form, and the typed getters parse them on demand.
     */
    private Map<String, String> configs = new HashMap<String, String>();

    public XXSDKParams() {}

    public XXSDKParams(Map<String, String> configs) {
        // Copies each entry, so later changes to the source map do not reach this object.
        this();
        if (configs != null)
            for (String key : configs.keySet()) {
                put(key, configs.get(key));
            }
    }

    public boolean contains(String name) {
        return configs.containsKey(name);
    }

    public Boolean getBoolean(String name) {
        // Any text other than "true", ignoring case, gives false rather than an error.
        String str = getString(name);
        if (str == null)
            return null;
        return Boolean.parseBoolean(str);
    }

    public Byte getByte(String name) {
        // A missing key gives null. Out-of-range or non-numeric text throws NumberFormatException;
        // for example "300" fails for a byte.
        String str = getString(name);
        if (str == null)
            return null;
        return Byte.parseByte(str);
    }

    public Double getDouble(String name) {
        String str = getString(name);
        if (str == null)
            return null;
        return Double.parseDouble(str);
    }

    public Float getFloat(String name) {
        String str = getString(name);
        if (str == null)
            return null;
        return Float.parseFloat(str);
    }

    public int getInt(String name) {
        // Unlike the other numeric getters, a missing key gives 0, not null. Non-numeric text
        // still throws.
        String str = getString(name);
        if (str == null)
            return 0;
        return Integer.parseInt(str);
    }

    public Long getLong(String name) {
        String str = getString(name);
        if (str == null)
            return null;
        return Long.parseLong(str);
    }

    public Short getShort(String name) {
        String str = getString(name);
        if (str == null)
            return null;
        return Short.parseShort(str);
    }

    public String getString(String name) {
        // Also returns null for a key stored with a null value.
        if (configs.containsKey(name))
            return configs.get(name);
        return null;
    }

    public void put(String name, String value) {
        configs.put(name, value);
    }

    @Override
    public String toString() {
        // Writes one key=value line per entry, in HashMap iteration order, which is unspecified.
        StringBuilder sb = new StringBuilder();
        for (String key : configs.keySet()) {
            sb.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return sb.toString();
    }
}
