/*
 * Stand-in for the asset copy library (flipagram assetcopylib), which can't be had here: copies a
 * folder of the app's assets, with everything under it, into a folder on storage.
 */
package flipagram.assetcopylib;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    private final AssetManager assets;

    public AssetCopier(Context context) {
        this.assets = context.getAssets();
    }

    /** Find the files by listing the asset folders (the only way the stand-in has). */
    public AssetCopier withFileScanning() {
        return this;
    }

    /** Copies what lies under the asset folder assetPath into destDir; returns the number of files copied. */
    public int copy(String assetPath, File destDir) throws IOException {
        String path = assetPath.replaceAll("^/+|/+$", "");
        String[] names = assets.list(path);
        if (names == null || names.length == 0) return copyFile(path, new File(destDir, new File(path).getName()));
        return copyFolder(path, names, destDir);
    }

    private int copyFolder(String path, String[] names, File destDir) throws IOException {
        int count = 0;
        for (String name : names) {
            // a name may hold a path below the folder (some asset listings give the files of subfolders so)
            String child = path.isEmpty() ? name : path + "/" + name;
            String[] below = assets.list(child);
            if (below != null && below.length > 0) {
                count += copyFolder(child, below, new File(destDir, name));
            } else {
                count += copyFile(child, new File(destDir, name));
            }
        }
        return count;
    }

    /** Copies one asset file; 0 when the path is no file (an empty folder). */
    private int copyFile(String asset, File target) throws IOException {
        InputStream in;
        try {
            in = assets.open(asset);
        } catch (IOException e) {
            return 0;
        }
        target.getParentFile().mkdirs();
        try (InputStream src = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return 1;
    }
}
