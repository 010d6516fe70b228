package com.welrinex.permission;

/**
 * Receives the user's answer for one permission entry.
 */
public interface NbxPermissionAgreeCallback {
    void userAgreePermission(String permission, boolean agree);
}
