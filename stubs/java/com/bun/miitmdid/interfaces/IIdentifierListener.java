/*
 * Stand-in for the device-id (OAID) SDK's listener interface: the phone maker's id service can't be
 * had here. See core/MdidSdkHelper.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
