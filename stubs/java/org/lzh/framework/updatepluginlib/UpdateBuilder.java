/*
 * Stand-in for the app update library (org.lzh.framework.updatepluginlib), which can't be had here:
 * checks a version URL, asks the user, downloads the new package and starts its install.
 */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.ActivityTracker;

import java.io.File;

/**
 * One update check with the settings UpdateConfig holds when check() is called: fetch the version URL off
 * the main thread, parse it, and when it offers a newer versionCode than the installed one ask the user
 * (unless the strategy says not), download with the callbacks, and start the install when the strategy
 * says so. Without a strategy every step asks and the package installs.
 */
public class UpdateBuilder {
    private static final String TAG = "UpdatePlugin";
    private static final String PREFS = "update_plugin";
    private static final String IGNORED = "ignored_version";

    private final Handler main = new Handler(Looper.getMainLooper());
    private DefaultDownloadWorker worker = new DefaultDownloadWorker();

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder downloadWorker(DefaultDownloadWorker worker) {
        this.worker = worker;
        return this;
    }

    public void check() {
        UpdateConfig config = UpdateConfig.getConfig();
        final String url = config.getUrl();
        final UpdateParser parser = config.getJsonParser();
        final UpdateStrategy strategy = config.getStrategy() != null ? config.getStrategy() : new UpdateStrategy() {
            @Override
            public boolean isShowUpdateDialog(Update update) {
                return true;
            }

            @Override
            public boolean isAutoInstall() {
                return true;
            }

            @Override
            public boolean isShowDownloadDialog() {
                return true;
            }
        };
        final UpdateDownloadCB cb = config.getDownloadCB();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Update update;
                try {
                    update = parser.parse(worker.fetchText(url));
                } catch (Exception e) {
                    Log.w(TAG, "update check of " + url + " failed: " + e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        offer(update, strategy, cb);
                    }
                });
            }
        }, "update-check").start();
    }

    private void offer(final Update update, final UpdateStrategy strategy, final UpdateDownloadCB cb) {
        Activity activity = ActivityTracker.top();
        if (activity == null) {
            Log.w(TAG, "no activity open: update offer dropped");
            return;
        }
        final Context app = activity.getApplicationContext();
        int installed;
        try {
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.w(TAG, "installed version unknown: " + e);
            return;
        }
        final SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (update == null || update.getVersionCode() <= installed) {
            Log.i(TAG, "no newer version (installed " + installed + ")");
            return;
        }
        if (update.isIgnore() && prefs.getInt(IGNORED, -1) == update.getVersionCode()) {
            Log.i(TAG, "version " + update.getVersionCode() + " ignored by the user");
            return;
        }
        if (!strategy.isShowUpdateDialog(update)) {
            download(activity, update, strategy, cb);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, update, strategy, cb);
                    }
                });
        if (!update.isForced()) builder.setNegativeButton("以后再说", null);
        if (update.isIgnore()) {
            builder.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putInt(IGNORED, update.getVersionCode()).apply();
                }
            });
        }
        builder.show();
    }

    private void download(Activity activity, final Update update, final UpdateStrategy strategy, final UpdateDownloadCB cb) {
        final Context app = activity.getApplicationContext();
        final ProgressDialog progress;
        if (strategy.isShowDownloadDialog()) {
            progress = new ProgressDialog(activity);
            progress.setTitle("正在下载 " + update.getVersionName());
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
        } else {
            progress = null;
        }
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File file = new File(dir, "update_" + update.getVersionCode() + ".apk");
        // The worker reports on its thread; each report is handed to the main thread.
        final UpdateDownloadCB onMain = new UpdateDownloadCB() {
            @Override
            public void onDownloadStart() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) cb.onDownloadStart();
                    }
                });
            }

            @Override
            public void onDownloadProgress(final long current, final long total) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null && total > 0) progress.setProgress((int) (current * 100 / total));
                        if (cb != null) cb.onDownloadProgress(current, total);
                    }
                });
            }

            @Override
            public void onDownloadComplete(final File done) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) progress.dismiss();
                        if (cb != null) cb.onDownloadComplete(done);
                        if (strategy.isAutoInstall()) install(app, done);
                    }
                });
            }

            @Override
            public void onDownloadError(final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) progress.dismiss();
                        if (cb != null) cb.onDownloadError(t);
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                worker.download(update.getUpdateUrl(), file, onMain);
            }
        }, "update-download").start();
    }

    /** The system installer for the downloaded package. */
    private static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
