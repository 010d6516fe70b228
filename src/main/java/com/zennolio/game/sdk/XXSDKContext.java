/*
 * Static holder for the application context and the current activity, kept up to date by an
 * activity lifecycle listener that initContext registers. getContext caches its first result, so
 * after initContext it keeps returning the application context. getCurrentActivity returns the
 * first created activity until one resumes, and after that the most recently resumed one.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.gamesdk.utils.LogUtil;

/**
 * SDK 通用上下文
 */
public class XXSDKContext {

    private static Application application = null;
    private static Activity mActivity;
    private static Context context = null;

    public static Context getContext() {
        // Computed only while context is null, which is only before initContext runs. In that case
        // mActivity is preferred over the application.
        if (context == null) {
            context = mActivity == null ? application.getApplicationContext() : mActivity;
        }

        return context;
    }

    public static Activity getCurrentActivity() {
        return mActivity;
    }

    public synchronized static void initContext(Application application) {
        // Each call registers another listener, so repeated calls deliver every lifecycle event
        // more than once.
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new SDKActivityLifecycleListener());
    }

    private static class SDKActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (application == null) {
                application = activity.getApplication();
            }

            if (mActivity == null) {
                mActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            if (application == null) {
                application = activity.getApplication();
            }
            // Unlike onActivityCreated, every resume overwrites mActivity, and nothing here clears
            // it on pause or destroy.
            mActivity = activity;
            LogUtil.i(mActivity.toString());
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
