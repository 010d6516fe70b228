/*
 * Stand-in for the device-id (OAID) SDK's id holder: the phone maker's id service can't be had
 * here. See core/MdidSdkHelper.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
