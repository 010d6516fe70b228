/*
 * Whole-file text I/O in context.getFilesDir(), located by a FileIODriver's name: read returns all
 * of the file's text decoded as UTF-8, and write replaces the content. I/O errors are logged and
 * turned into a null or false result instead of being thrown.
 */
package com.renreria.crash.util;

import android.content.Context;
import android.util.Log;

import com.renreria.crash.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Reads and writes whole UTF-8 text files in the app's files folder. */
public class FileIOUtils {

    private static final FileIOUtils INSTANCE = new FileIOUtils();

    private FileIOUtils() {
    }

    public static FileIOUtils getInstance() {
        return INSTANCE;
    }

    /** The file's text, or null when it is absent or can't be read. */
    public String read(Context context, FileIODriver driver) {
        File file = new File(context.getFilesDir(), driver.getFileName());
        // A missing path or a directory gives null without opening a stream.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(Logger.TAG, "read " + file + " failed", e);
            return null;
        }
    }

    /** Replaces the file's text; false when it can't be written. */
    public synchronized boolean write(Context context, FileIODriver driver, String text) {
        File file = new File(context.getFilesDir(), driver.getFileName());
        // Opening the stream truncates the old text before the new text is written.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(Logger.TAG, "write " + file + " failed", e);
            return false;
        }
    }
}
