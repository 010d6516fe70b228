/*
 * Checks for a newer package of the running game and offers it. checkVersion reads the installed
 * versionCode and posts it with the package name. On an answer whose data has a higher
 * version_code and a non-empty url, it calls showUpdateDialog. The dialog's title, message and
 * dismissibility come from version_name, content and force. Confirming hands the url to whichever
 * app handles ACTION_VIEW.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * Asks the server (datas "version") for the newest package of this game; when its versionCode is
 * above the installed one, a dialog offers it and confirming opens its download URL.
 */
public class VersionUpdateManager {
    private static VersionUpdateManager instance;

    /** Answer of datas "version". */
    public static class VersionData extends BaseData {
        /**
         * Can be null when the answer has no data object; onNext checks for that before reading
         * fields.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        /**
         * Fields have no getters and are read directly by the enclosing manager.
         */
        public static class Data {
            private int version_code;
            private String version_name;
            private String url;
            private String content;
            /**
             * 1 means a forced update with no cancel button and no back-key dismissal. Any other
             * value, including the default 0, allows dismissing.
             */
            private int force;
        }
    }

    private VersionUpdateManager() {
    }

    public static synchronized VersionUpdateManager getDefault() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    public void checkVersion(final Activity activity) {
        // Read once and reused in the callback, so the comparison uses the same value that was
        // sent. It is 0 when lookup fails, which makes any positive server version count as newer.
        final int installed = installedVersionCode(activity);
        XxHttpUtils.getInstance().postDATAS_URL().addDo("version")
                .addParams("version_code", String.valueOf(installed))
                .addParams("package", activity.getPackageName())
                .build()
                .execute(new CallBackAdapter<VersionData>(VersionData.class) {
                    @Override
                    protected void onNext(VersionData versionData) {
                        VersionData.Data data = versionData.getData();
                        // Example: installed 12 and server 13 with a url shows the dialog. Server
                        // 12, or server 13 with an empty url, shows nothing.
                        if (data != null && data.version_code > installed && !TextUtils.isEmpty(data.url)) {
                            showUpdateDialog(activity, data);
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final VersionData.Data data) {
        // The answer can arrive after the activity began finishing; no dialog is shown then.
        if (activity.isFinishing()) return;
        String name = TextUtils.isEmpty(data.version_name) ? "" : " " + data.version_name;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + name)
                .setMessage(TextUtils.isEmpty(data.content) ? "有新版本可以更新" : data.content)
                .setCancelable(data.force != 1)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Catches the case where no app handles the url, such as
                            // ActivityNotFoundException. The dialog is already closing, and
                            // nothing else happens.
                            LogUtil.e("no app opens " + data.url + ": " + e);
                        }
                    }
                });
        if (data.force != 1) {
            // A null listener makes the button just dismiss the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static int installedVersionCode(Activity activity) {
        try {
            // Reads the int versionCode of the installed package; any lookup failure falls to 0.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
