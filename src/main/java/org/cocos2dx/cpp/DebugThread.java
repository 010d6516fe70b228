/*
 * Holds four build strings passed to the constructor and, when run, writes them as one debug line
 * under the DebugThread tag. It does not start a thread itself, so the caller decides where run
 * executes.
 */
package org.cocos2dx.cpp;

import android.util.Log;

/** Logs the build's channel, package and version once, off the main thread. */
public class DebugThread implements Runnable {
    private final String channelId;
    private final String packageName;
    private final String versionCode;
    private final String versionName;

    public DebugThread(String channelId, String packageName, String versionCode, String versionName) {
        this.channelId = channelId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public void run() {
        Log.d("DebugThread", "channelId:" + channelId + ", package:" + packageName
                + ", versionCode:" + versionCode + ", versionName:" + versionName);
    }
}
