/*
 * Stand-in for the app update library (org.lzh.framework.updatepluginlib), which can't be had here:
 * checks a version URL, asks the user, downloads the new package and starts its install.
 */
package org.lzh.framework.updatepluginlib.business;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP GET: the version text, and the package into a file. Runs on the caller's thread. */
public class DefaultDownloadWorker {

    public String fetchText(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Downloads url into file, reporting start, progress (at each new percent), then complete or error. */
    public void download(String url, File file, UpdateDownloadCB cb) {
        cb.onDownloadStart();
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            long total = conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                long reported = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    current += n;
                    long step = total > 0 ? current * 100 / total : current / 65536;
                    if (step != reported) {
                        reported = step;
                        cb.onDownloadProgress(current, total);
                    }
                }
            }
            cb.onDownloadComplete(file);
        } catch (IOException | RuntimeException e) {
            file.delete();
            cb.onDownloadError(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }
}
