/*
 * Drives the 1.0.23-1.0.25 identifier SDK by reflection through a supplied ClassLoader. The
 * constructor checks that MdidSdkHelper can be loaded and stores the outcome in canLoadOaid.
 * loadOaid then either reports failure at once or calls directCall. directCall builds a
 * MdidSdkHelper and invokes InitSdk(Context, boolean, listener) with an object from
 * createIdentifierListener. directCall turns every caught failure into 1008615, and loadOaid
 * reports failure for that and three other codes.
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * oaid代理类,oaid sdk版本 1.0.23-1.0.25规则
 */
class OaidHelperProxy1_0_23_25 extends Oaid {

   private Oaid.AppIdsUpdater _listener;
   String listenerClsStr="com.bun.miitmdid.interfaces.IIdentifierListener";
   String mdidSdkStr="com.bun.miitmdid.core.MdidSdkHelper";
   /**
    * Starts true and is cleared only by the constructor, and loadOaid checks it before any
    * reflection.
    */
   private boolean canLoadOaid=true;
   private ClassLoader classLoader;

    public OaidHelperProxy1_0_23_25(Oaid.AppIdsUpdater listener, ClassLoader cl) {
        this.classLoader=cl;
        _listener = listener;
        try {
            // Loads and initializes the class through the given loader, and only
            // ClassNotFoundException marks the SDK as unavailable.
            Class.forName(mdidSdkStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            canLoadOaid=false;
        }
    }

    private int directCall(Context context) {
        Class listenerCls;
        Class mdidSdkHelperCls;
        Class loadedListenerCls = null;
        try {
            // A missing listener interface is only logged here, and the null check below turns it
            // into the failure code.
            loadedListenerCls = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            mdidSdkHelperCls = Class.forName(mdidSdkStr, true, classLoader);
            // Class.forName returns a class or throws, so this branch is reached when the listener
            // interface was not found.
            if (mdidSdkHelperCls == null||loadedListenerCls == null) {
                   return 1008615;
            }else {
                listenerCls=loadedListenerCls;
            }

            Object mdidSdkHelper;
            Constructor cons = mdidSdkHelperCls.getConstructor();
            mdidSdkHelper = cons.newInstance();
            Object res=null;
            // Lookup uses exact parameter types, so the third one must be the listener interface
            // loaded by classLoader.
            Method initSdkMethod = mdidSdkHelperCls.getDeclaredMethod("InitSdk",
                    Context.class, boolean.class,listenerCls);

            Object listener = createIdentifierListener(listenerClsStr, classLoader);
            if (listener == null) {
                Log.e("OaidHelper", "not found IdentifierListener " + "InitSdk" + " function");
                return 1008615;
            }
            // The boolean argument is passed as true, and the Integer that InitSdk returns is
            // logged and returned.
            res =initSdkMethod.invoke(mdidSdkHelper, context, true, listener);
            Log.e("OaidHelper", "call and retvalue:" + (int) res);
            return (Integer) res;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached after any caught reflective exception, so each such failure returns 1008615.
        return 1008615;

    }

    AppIdsUpdater getListener() {
        return _listener;
    }

    public void loadOaid(Context context) {
       if(!canLoadOaid){
           if(_listener!=null){
           _listener.onIdsAvalid(false,null,null,null);
           }
       }else {
           int ret = directCall(context);
           // Only these four codes trigger the failure callback, and 1008615 from directCall
           // always lands here. Any other return value produces no callback from this method.
           if ((ret == 1008612 || ret == 1008613 || ret == 1008611 || ret == 1008615)) {
              if(_listener!=null){
                     _listener.onIdsAvalid(false,null,null,null);
              }
           }
           Log.e("OaidHelper", "return value: " + ret);
       }
    }


}
