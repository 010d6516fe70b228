/*
 * Keeps a single crash text in a file under the app's private files directory. Save overwrites it,
 * get reads it back as UTF-8, and del removes it.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The last Java crash of the app, kept in an app file until it has been uploaded. */
public class XxCrashHandlerInfoUtils {
    private static final String FILE_NAME = "xinxin_crash_info.txt";

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static void saveCrashHandlerInfo(Context context, String info) throws IOException {
        // FileOutputStream without append truncates, so only the latest saved crash survives.
        OutputStream out = new FileOutputStream(file(context));
        try {
            out.write(info.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** The stored crash, "" when there is none. */
    public static String getCrashHandlerInfo(Context context) {
        File file = file(context);
        if (!file.isFile()) return "";
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Sizes the buffer from the file length. The loop stops when the buffer is full or
                // read returns -1, and off counts the bytes actually read.
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) off += n;
                // Decodes only off bytes, so a file that shrank while being read yields just the
                // part read.
                return new String(bytes, 0, off, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    public static void delCrashHandlerInfo(Context context) {
        // The result of delete is ignored; a missing file raises nothing.
        file(context).delete();
    }
}
