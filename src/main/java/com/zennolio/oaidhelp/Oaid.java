package com.zennolio.oaidhelp;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base of the OAID helpers: builds the device-id SDK's listener by reflection, so no SDK version is
 * linked at compile time, and hands the ids it receives to the AppIdsUpdater.
 */
public abstract class Oaid {

    public interface AppIdsUpdater {
        void onIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid);
    }

    abstract AppIdsUpdater getListener();

    /**
     * A proxy of the SDK's listener interface ifaceName, loaded from cl. Its OnSupport(boolean,
     * supplier) reads getOAID/getVAID/getAAID from the supplier (null ids when there is none) and
     * calls getListener().onIdsAvalid. Returns null when the interface can't be loaded.
     */
    Object createIdentifierListener(String ifaceName, ClassLoader cl) {
        try {
            Class<?> iface = Class.forName(ifaceName, true, cl);
            return Proxy.newProxyInstance(cl, new Class<?>[]{iface}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    if ("OnSupport".equals(name) && args != null && args.length == 2) {
                        boolean isSupport = Boolean.TRUE.equals(args[0]);
                        Object supplier = args[1];
                        AppIdsUpdater listener = getListener();
                        if (listener != null) {
                            listener.onIdsAvalid(isSupport, read(supplier, "getOAID"),
                                    read(supplier, "getVAID"), read(supplier, "getAAID"));
                        }
                        return null;
                    }
                    if ("equals".equals(name)) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(name)) {
                        return System.identityHashCode(proxy);
                    }
                    if ("toString".equals(name)) {
                        return ifaceName + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e("OaidHelper", "create " + ifaceName + " failed: " + e);
            return null;
        }
    }

    private static String read(Object supplier, String getter) {
        if (supplier == null) {
            return null;
        }
        try {
            Method m = supplier.getClass().getMethod(getter);
            m.setAccessible(true);
            Object value = m.invoke(supplier);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            Log.e("OaidHelper", getter + " failed: " + e);
            return null;
        }
    }
}
