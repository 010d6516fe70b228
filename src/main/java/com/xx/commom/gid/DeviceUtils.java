/*
 * Looks up the device's OAID and reports it through an IGetter. The helper's callback reports
 * success only when the device is supported and the id is non-empty. An exception thrown while
 * building, initialising or loading the helper goes to onOAUIDGetFail instead.
 */
package com.xx.commom.gid;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.oaidhelp.Oaid;
import com.zennolio.oaidhelp.OaidHelper;

public class DeviceUtils {

    /**
     * Asks the device id provider through OaidHelper; an unsupported device or an empty id is a
     * failure.
     */
    public static void getOAUID(Context context, final IGetter getter) {
        try {
            new OaidHelper(new Oaid.AppIdsUpdater() {
                @Override
                public void onIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
                    if (isSupport && !TextUtils.isEmpty(oaid)) {
                        getter.onOAUIDGetSuccess(oaid);
                    } else {
                        getter.onOAUIDGetFail(new Exception("oaid not supported"));
                    }
                }
            }, DeviceUtils.class.getClassLoader()).init(context).loadOaid(context);
        } catch (Exception e) {
            // Anything thrown by the constructor, init or loadOaid ends up here rather than
            // reaching the caller.
            getter.onOAUIDGetFail(e);
        }
    }
}
