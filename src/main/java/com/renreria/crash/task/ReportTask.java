/*
 * Base for crash reports. A subclass first calls generateSignMap, which also stores the context,
 * then adds its own fields, hashes the map with getSign and hands everything to doNet. doNet
 * encodes the form on the caller's thread, then posts it on a new thread to the app's ZDCRASH_URL
 * meta-data. Sending never throws to the caller; every failure reaches IReportCallback.onError
 * with the attempt count it was given.
 */
package com.renreria.crash.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renreria.crash.Logger;
import com.renreria.crash.ZDCrash;
import com.renreria.crash.model.CrashMsgBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One crash report: a subclass builds maptosign (generateSignMap, getSign, then the unsigned
 * fields) and sends it with doNet to the URL in the ZDCRASH_URL meta-data.
 */
public abstract class ReportTask {

    /** Attempts left; IReportCallback.onError gets it back after a failed send. */
    protected int repeatTime;
    /** The fields to post; null until reportCrash has something to send. */
    protected IdentityHashMap<String, String> maptosign;
    /** Set by generateSignMap; the context doNet sends with. */
    protected Context context;

    public interface IReportCallback {
        void onError(int repeatTime);

        void onSuccess();
    }

    /**
     * A task made without a count gets a single attempt.
     */
    public ReportTask() {
        this(1);
    }

    public ReportTask(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public abstract void doAction();

    public abstract void reportCrash(Context context, int repeatTime, IReportCallback callback);

    /**
     * The signed fields: package, version (versionName), device, sdkversion, platform, oaid ("" when
     * unknown) and time (seconds).
     */
    protected IdentityHashMap<String, String> generateSignMap(Context context, CrashMsgBean info) {
        this.context = context;
        // Keys are string literals, which Java interns, so each key here is added once; the map
        // has no fixed order, which is why getSign sorts.
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        ZDCrash crash = ZDCrash.getInstance();
        map.put("package", context.getPackageName());
        try {
            // versionName may be null; getSign and doNet both skip null values, so the field then
            // drops out of signature and form alike.
            map.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            map.put("version", "");
        }
        map.put("device", info.getDevice());
        map.put("sdkversion", crash.getSdkVersion());
        map.put("platform", String.valueOf(crash.getPlatform()));
        map.put("oaid", crash.getOaid() == null ? "" : crash.getOaid());
        // Whole seconds, truncated: 5999 ms gives "5".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /**
     * MD5 (lower-case hex) of "key=value" of the entries with a value, sorted by key and joined with
     * "&".
     */
    public String getSign(IdentityHashMap<String, String> map) {
        // Null values are left out here just as doNet leaves them out, so the signed text matches
        // the posted fields; empty strings still count.
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getValue() != null) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        // Whole "key=value" strings are sorted, e.g. {time=5, oaid=""} signs the text
        // "oaid=&time=5".
        Collections.sort(pairs);
        StringBuilder text = new StringBuilder();
        for (String pair : pairs) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(pair);
        }
        try {
            // UTF-8 bytes make the hash of non-ASCII values such as device names the same on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 so -1 prints "ff", and %02x pads to two
                // digits, giving a 32-character result.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // There is no fallback: any failure here reaches the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the entries with a value as a form to ZDCRASH_URL on its own thread. A 2xx answer with
     * ret 1 calls onSuccess, anything else onError(repeatTime), on that thread.
     */
    protected void doNet(final IdentityHashMap<String, String> map, final Context context, final int repeatTime,
                         final IReportCallback callback) {
        // If encoding throws partway, the pairs already appended stay and that partial form is
        // still sent.
        final StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            Log.e(Logger.TAG, "encode failed", e);
        }
        // The URL is looked up on the caller's thread; a null result is not an error until post
        // reports it on the worker.
        final String url = reportUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure;
                try {
                    // Network, stream or JSON errors become the failure text, so the callback gets
                    // onError instead of the thread dying.
                    failure = post(url, form.toString());
                } catch (Exception e) {
                    failure = String.valueOf(e);
                }
                if (failure == null) {
                    Log.d(Logger.TAG, "crash report sent");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    Log.w(Logger.TAG, "crash report failed: " + failure);
                    if (callback != null) {
                        callback.onError(repeatTime);
                    }
                }
            }
        }, "zdcrash-report").start();
    }

    /** null when the server took the report, else why not. */
    private static String post(String url, String form) throws Exception {
        // A missing or empty URL fails without opening any connection.
        if (url == null || url.isEmpty()) {
            return "no ZDCRASH_URL";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // A non-2xx status fails without reading the body, e.g. 500 gives "HTTP 500".
            if (code < 200 || code >= 300) {
                return "HTTP " + code;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // optInt gives 0 for a missing ret, so a body without ret fails and is returned as the
            // reason; a body that is not JSON throws to the caller's catch.
            return new JSONObject(text).optInt("ret") == 1 ? null : text;
        } finally {
            // Runs on every exit, including the early return on a bad status.
            conn.disconnect();
        }
    }

    /**
     * null when the package info or its meta-data is absent, or when ZDCRASH_URL is not stored as
     * a string.
     */
    private static String reportUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("ZDCRASH_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
