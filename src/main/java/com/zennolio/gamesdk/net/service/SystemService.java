/*
 * Lazy singleton that writes each line to the local log and posts it to the errorlog URL with a
 * type code, the tag-prefixed message and the current time in seconds. Its three public methods
 * all go through send and differ only in the type they pass.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.utils.LogUtil;

/** Sends SDK error and info lines to the server's log endpoint (type 1 error, 2 info). */
public class SystemService {
    private static SystemService instance;

    private SystemService() {
    }

    public static synchronized SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    public void upErrorToServer(String tag, String msg) {
        send("1", tag, msg);
    }

    /** As upErrorToServer; safe to call from any thread. */
    public void upErrorToServerThread(String tag, String msg) {
        send("1", tag, msg);
    }

    public void upInfoToServerThread(String tag, String msg) {
        send("2", tag, msg);
    }

    /**
     * A RuntimeException from building or running the request is caught and only logged, so the
     * caller does not see a failed upload.
     */
    private void send(String type, String tag, String msg) {
        LogUtil.i(tag + ": " + msg);
        try {
            // error_time is in whole seconds, so a clock reading of 1700000000123 ms is sent as
            // "1700000000".
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().SDK_ERRORLOG_URL())
                    .addParams("type", type)
                    .addParams("msg", tag + ": " + msg)
                    .addParams("error_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .build().execute();
        } catch (RuntimeException e) {
            LogUtil.e("log upload not sent: " + e);
        }
    }
}
