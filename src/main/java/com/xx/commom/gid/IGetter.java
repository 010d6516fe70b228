/*
 * Receives the result of DeviceUtils.getOAUID: the OAID on success, otherwise the cause.
 */
package com.xx.commom.gid;

public interface IGetter {

    void onOAUIDGetSuccess(String oaid);

    void onOAUIDGetFail(Exception error);
}
