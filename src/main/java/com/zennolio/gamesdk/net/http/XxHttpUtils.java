/*
 * Singleton HTTP client. A caller chains a Builder (URL, the "do" name with optional common
 * values, form fields, an optional loading dialog), then builds a RequestCall with its own copy of
 * the fields. Calling execute shows the dialog on the UI thread and runs the request on a pooled
 * daemon thread. It then posts one Runnable to the main looper, which hides the dialog and calls
 * onNext, onErrorBySm or onError according to the answer's ret. Without a callback the request is
 * still sent and the answer is ignored.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests to the xinxin server: a builder names the URL, the call ("do") and the form values;
 * the request runs on a worker thread with HttpURLConnection, the JSON answer is read with Gson
 * and handed to the Callback on the main thread.
 */
public class XxHttpUtils {
    /**
     * Sent as "sdkversion" among the common values.
     */
    private static final String SDK_VERSION = "3.8.1";
    private static XxHttpUtils instance;

    /**
     * One Gson instance serves every worker thread; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();
    /**
     * Callbacks and the hiding of the loading dialog always run through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool reuses idle threads and creates new ones without limit, so each concurrent
     * request gets its own thread. Daemon threads do not keep the process from exiting.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xinxin-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private XxHttpUtils() {
    }

    public static synchronized XxHttpUtils getInstance() {
        if (instance == null) {
            instance = new XxHttpUtils();
        }
        return instance;
    }

    /**
     * The three URL shortcuts post to addresses from BaseService. post() and get() leave the URL
     * to url(). With no URL set, the request fails on the worker and is reported as onError(-1).
     */
    public Builder postBASE_URL() {
        return new Builder(true).url(BaseService.getInstance().BASE_URL());
    }

    public Builder postDATAS_URL() {
        return new Builder(true).url(BaseService.getInstance().DATAS_URL());
    }

    public Builder postURL_ORDER_URL() {
        return new Builder(true).url(BaseService.getInstance().ORDER_URL());
    }

    public Builder post() {
        return new Builder(true);
    }

    public Builder get() {
        return new Builder(false);
    }

    public class Builder {
        private final boolean post;
        private String url;
        /**
         * Insertion order is the order of the form fields. Adding a key again keeps its first
         * position but takes the new value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private boolean showProgress;
        private Activity progressActivity;
        private String progressMessage;

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Names the server call, with the common values (app, channel, device, time, sign). */
        public Builder addDo(String name) {
            return addDo(name, true);
        }

        /**
         * Calling addDo again replaces "do" and every common value, including a fresh time and
         * sign.
         */
        public Builder addDo(String name, boolean withCommonParams) {
            params.put("do", name);
            if (withCommonParams) {
                // The time is in whole seconds. The sign is MD5 of the app key followed by exactly
                // this time string, so both come from the same call.
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                params.put("appid", XxBaseInfo.gAppId);
                params.put("mtype", XxBaseInfo.gChannelId);
                params.put("device_id", deviceId());
                params.put("oaid", XxBaseInfo.gOAId);
                params.put("os", "android");
                params.put("sdkversion", SDK_VERSION);
                params.put("time", time);
                params.put("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time));
            }
            return this;
        }

        /** A null value is sent as "". */
        public Builder addParams(String key, String value) {
            // Null values become "", so encode never gets null from this method.
            params.put(key, value == null ? "" : value);
            return this;
        }

        /** Shows the loading dialog with the message while the request runs. */
        public Builder isShowprogressDia(boolean show, Activity activity, String message) {
            // The activity is stored even when show is false, but build passes it on only when
            // show is true.
            this.showProgress = show;
            this.progressActivity = activity;
            this.progressMessage = message;
            return this;
        }

        /**
         * Copies the fields, so later Builder calls do not change this RequestCall. A null
         * activity means no loading dialog.
         */
        public RequestCall build() {
            return new RequestCall(post, url, new LinkedHashMap<String, String>(params),
                    showProgress ? progressActivity : null, progressMessage);
        }
    }

    /**
     * A RuntimeException while reading the device id gives "", so the request is still sent.
     */
    private static String deviceId() {
        try {
            return Util.getDeviceParams(XXSDKContext.getContext());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public class RequestCall {
        private final boolean post;
        private final String url;
        private final Map<String, String> params;
        private final Activity progressActivity;
        private final String progressMessage;

        RequestCall(boolean post, String url, Map<String, String> params, Activity progressActivity, String progressMessage) {
            this.post = post;
            this.url = url;
            this.params = params;
            this.progressActivity = progressActivity;
            this.progressMessage = progressMessage;
        }

        /** Sends the request and ignores the answer. */
        public void execute() {
            execute(null);
        }

        public <T> void execute(final Callback<T> callback) {
            // The show is queued before the work starts, so on the main thread it runs ahead of
            // the hide posted when the worker finishes.
            if (progressActivity != null) {
                progressActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XxLoadingDialog.showDialogForLoading(progressActivity, progressMessage, true);
                    }
                });
            }
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    // All network and parsing work happens here on the worker. Only the returned
                    // Runnable touches the callback, on the main thread.
                    final Runnable answer = call(callback);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressActivity != null) {
                                XxLoadingDialog.cancelDialogForLoading();
                            }
                            // The Runnable is null only when there is no callback; the dialog is
                            // hidden either way.
                            if (answer != null) answer.run();
                        }
                    });
                }
            });
        }

        /** Does the request on this thread; returns what is to run on the main thread. */
        private <T> Runnable call(final Callback<T> callback) {
            final String body;
            try {
                // Any exception, including a missing or malformed URL, is logged and reported as
                // onError(-1) with the network message.
                body = request();
            } catch (Exception e) {
                LogUtil.e("request " + url + " failed: " + e);
                return error(callback, -1, "网络异常，请检查网络");
            }
            // Without a callback the body is read but never parsed.
            if (callback == null) return null;
            final T data;
            final int ret;
            final String msg;
            try {
                JsonElement element = JsonParser.parseString(body);
                // A body that is JSON but not an object, such as "[]", gives -1 with the data
                // message.
                if (!element.isJsonObject()) return error(callback, -1, "服务器返回数据异常");
                JsonObject json = element.getAsJsonObject();
                // A missing or non-primitive "ret" gives -1. A string "1" still reads as 1, while
                // a non-numeric string throws and is caught below as -1.
                ret = json.has("ret") && json.get("ret").isJsonPrimitive() ? json.get("ret").getAsInt() : -1;
                msg = json.has("msg") && json.get("msg").isJsonPrimitive() ? json.get("msg").getAsString() : "";
                // The whole object, including ret and msg, is mapped onto callback.clazz. A shape
                // mismatch throws a RuntimeException and becomes onError(-1).
                data = gson.fromJson(json, callback.clazz);
            } catch (RuntimeException e) {
                LogUtil.e("answer of " + url + " unreadable: " + e);
                return error(callback, -1, "服务器返回数据异常");
            }
            // Only ret 1 counts as success; ret 0, for example, goes to onError(0, msg).
            if (ret == 1) {
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onNext(data);
                    }
                };
            }
            if (ret == Callback.CODE_SM) {
                return new Runnable() {
                    @Override
                    public void run() {
                        // Set just before the call so that the default onErrorBySm reports this
                        // answer's msg.
                        callback.smMessage = msg;
                        callback.onErrorBySm(data);
                    }
                };
            }
            return error(callback, ret, msg);
        }

        /**
         * Returns null when there is no callback, so the poster has nothing to run.
         */
        private <T> Runnable error(final Callback<T> callback, final int code, final String msg) {
            if (callback == null) return null;
            return new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, msg);
                }
            };
        }

        private String request() throws IOException {
            String form = encode(params);
            String target = url;
            // For GET the form becomes the query string, joined with "&" if the URL already has a
            // "?". An empty form leaves the URL unchanged.
            if (!post && !form.isEmpty()) {
                target = url + (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            try {
                // Connecting waits up to 10 s and each read up to 15 s; a timeout throws
                // IOException, which becomes onError(-1).
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setUseCaches(false);
                if (post) {
                    byte[] bytes = form.getBytes("UTF-8");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    // The fixed length sends Content-Length and streams the body without buffering
                    // it; the byte count must match what is written.
                    connection.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                }
                int status = connection.getResponseCode();
                // For status 400 and above the error stream's body is parsed like a normal answer.
                // A missing error stream becomes an IOException, reported as onError(-1).
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in == null) throw new IOException("HTTP " + status);
                return read(in);
            } finally {
                // Disconnects in finally, whether reading succeeded or threw.
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with an empty or null key are skipped. Keys and values are UTF-8
            // URL-encoded, so spaces become "+".
            if (TextUtils.isEmpty(entry.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
