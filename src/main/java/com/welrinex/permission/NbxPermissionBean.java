/*
 * Holds one permission entry: the permission name, a title, a description, a notice text and
 * whether it is required. It can be filled field by field, through the five-argument constructor,
 * or from a JSON object whose keys are the constants below, and it is Serializable so it can be
 * written with Java serialization.
 */
package com.welrinex.permission;

import java.io.Serializable;

import org.json.JSONObject;

public class NbxPermissionBean implements Serializable {

    private static final String KEY_PERMISSION = "permission";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_REQUIRE = "require";

    private String permission;
    private String title;
    private String desc;
    private String notice;
    private boolean require;

    /**
     * Leaves every field at its default, null strings and require false, for later setter calls.
     */
    public NbxPermissionBean(){

    }

    public NbxPermissionBean(String permission, String title, String desc, String notice, boolean require) {
        this.permission = permission;
        this.title = title;
        this.desc = desc;
        this.notice = notice;
        this.require = require;
    }

    /**
     * optString and optBoolean do not throw on absent keys: a missing string field becomes an
     * empty string and a missing require becomes false. The jsonObject itself must not be null.
     */
    public NbxPermissionBean(JSONObject jsonObject) {
        permission = jsonObject.optString(KEY_PERMISSION);
        title = jsonObject.optString(KEY_TITLE);
        desc = jsonObject.optString(KEY_DESC);
        notice = jsonObject.optString(KEY_NOTICE);
        require = jsonObject.optBoolean(KEY_REQUIRE);
    }

    public String getDesc() {
        return desc;
    }

    public String getNotice() {
        return notice;
    }

    public String getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRequire() {
        return require;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists all five fields, with the strings quoted, for logging.
     */
    @Override
    public String toString() {
        return "NbxPermissionBean{" +
                "permission='" + permission + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", notice='" + notice + '\'' +
                ", require=" + require +
                '}';
    }
}
