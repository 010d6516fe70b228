/*
 * Stand-in for the device-id (OAID) SDK, 1.0.23-1.0.25 layout: the phone maker's id service can't be
 * had here. It gives ids derived from the device's ANDROID_ID: OAID per device, VAID and AAID per
 * device and app. A device without ANDROID_ID is answered "not supported" (1008612, no callback).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static final String sdk_date = "20200702";

    /** Result codes of InitSdk. */
    public static final int INIT_OK = 0, DEVICE_NOSUPPORT = 1008612;

    public MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return DEVICE_NOSUPPORT;
        }
        final String pkg = context.getPackageName();
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid", androidId);
            }

            @Override
            public String getVAID() {
                return id("vaid", androidId + "/" + pkg);
            }

            @Override
            public String getAAID() {
                return id("aaid", androidId + "/" + pkg);
            }
        };
        if (listener != null) {
            listener.OnSupport(true, supplier);
        }
        return INIT_OK;
    }

    private static String id(String kind, String source) {
        return UUID.nameUUIDFromBytes((kind + ":" + source).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
