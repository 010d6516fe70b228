/*
 * Stand-in for the app update library (org.lzh.framework.updatepluginlib), which can't be had here:
 * checks a version URL, asks the user, downloads the new package and starts its install.
 */
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

/** The download's progress, reported on the main thread. */
public interface UpdateDownloadCB {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
