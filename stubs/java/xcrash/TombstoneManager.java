/*
 * Stand-in for xCrash's tombstone manager (the native crash catcher, served only as an AAR): lists
 * the native crash files left in the app's "tombstones" folder and deletes them.
 */
package xcrash;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public class TombstoneManager {

    private TombstoneManager() {
    }

    /** Files named *.native.xcrash in filesDir/tombstones, oldest name first; empty when none. */
    public static File[] getNativeTombstones(Context context) {
        File[] files = new File(context.getFilesDir(), "tombstones").listFiles();
        if (files == null) {
            return new File[0];
        }
        File[] tombstones = Arrays.stream(files)
                .filter(f -> f.isFile() && f.getName().endsWith(".native.xcrash"))
                .toArray(File[]::new);
        Arrays.sort(tombstones);
        return tombstones;
    }

    public static boolean deleteTombstone(String path) {
        return path != null && new File(path).delete();
    }
}
