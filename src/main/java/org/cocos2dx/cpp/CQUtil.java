package org.cocos2dx.cpp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CQUtil {
    /** The device's total memory in bytes: MemTotal of /proc/meminfo (given in kB); 0 when it can't be read. */
    public static long getTotalMemorySizeInByte() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replaceAll("[^0-9]", "");
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.w("CQUtil", "meminfo unreadable: " + e);
        }
        return 0;
    }
}
