package com.zennolio.gamesdk.utils.permissions;

import android.app.Application;
import android.content.Context;

/** Holds the application for permission checks made away from an activity. */
public class SoulPermission {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    static Context getContext() {
        return application;
    }
}
