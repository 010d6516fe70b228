/*
 * Provides static Android helpers for an SDK: dialogs, recursive file deletion, APK install,
 * manifest and package lookups, network and Wi-Fi address queries, device checks, and reading
 * configuration ids bundled in assets. The id readers (getCid, getCorpsId, getSiteId, getAgentId)
 * share one pattern: read the asset value, read a copy kept on external storage, persist the asset
 * value when it is a usable one, and fall back to the stored copy when the asset is empty or holds
 * one of a few fixed values. getSiteId and getAgentId call getAssetsSiteId and getAssetsAgentId
 * first and keep results in the static fields below, so once a field is non-empty later calls skip
 * all I/O for the life of the process. Most methods swallow exceptions and return an empty string,
 * null, zero or a default instead.
 */
package com.zennolio.gamesdk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 非常用类工具
 */
public class CommonFunctionUtils {
    private static final String TAG = "CommonFunctionUtils";

    /**
     * Process-wide cache for getAgentId; once non-empty it is returned at once. Nothing in this
     * class clears it.
     */
    private static String AGENT_ID;

    /**
     * Process-wide cache for getSiteId, filled only when getSiteId takes its storage branch;
     * nothing here clears it.
     */
    private static String SITE_ID;


    /**
     * Raw asset channel value kept by getAssetsAgentId; after one call with a non-null context it
     * is never empty, because failures store 100000.
     */
    private static String ASSETS_AGENT_ID;

    /**
     * Raw asset site value kept by getAssetsSiteId, with the same fill rule as ASSETS_AGENT_ID.
     */
    private static String ASSETS_SITE_ID;

    /**
     * The function can be show the dialog,and need ad context.
     * @param context
     * @param title
     * @param msg
     */
    public void netDialog(Activity context, String title, String msg) {
        // This is an instance method, so callers need an object of this class. The builder is
        // given the Activity so the dialog is shown on that Activity's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The single button is set as the negative button and only dismisses. With
        // setCancelable(false) below, back presses and outside taps are ignored, so this button is
        // the only way to close the dialog.
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * 取消loading 圆圈
     *
     * @param d
     *            dialog
     */
    public static void cancelDialog(Dialog d) {
        // A null dialog is ignored, and the isShowing check skips dialogs that are already gone.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public static void deleteDir(String filePath) {
        // Returns quietly when the path is missing or names a plain file, so this method never
        // deletes a regular file given as its argument.
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return;
        // File.delete only removes empty directories, so a directory with children has each child
        // removed before the directory itself.
        if (dirFile.listFiles().length == 0) {
            dirFile.delete();
        } else {
            File files[] = dirFile.listFiles();
            int dirFileCount = dirFile.listFiles().length;
            for (int i = 0; i < dirFileCount; i++) {
                // A subdirectory is emptied and removed by the recursive call; the delete that
                // follows then finds nothing left or removes the plain file.
                if (files[i].isDirectory())
                    deleteDir(files[i].getAbsolutePath());
                files[i].delete();
            }
            // The directory itself goes last, once its children are gone.
            dirFile.delete();
        }

    }

    /**
     * Clears the contents of a directory but keeps the directory itself; subdirectories are
     * removed whole through deleteDir, and a missing or non-directory path does nothing.
     */
    public static void deleteSubFile(String filePath) {
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return;
        File files[] = dirFile.listFiles();
        for (File file : files) {
            if (file.isDirectory())
                deleteDir(file.getAbsolutePath());
            else
                file.delete();
        }
    }

    /**
     * 安装apk
     *
     * @param file
     * @param context
     */
    public static void install(File file, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an Application start the
        // installer screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 从assets读取文件内容
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getString(Context context, String fileName) {
        // Returns the whole asset as UTF-8 text, or the empty string when the asset can't be
        // opened or read; the exception is dropped without logging.
        String out = "";
        try (InputStream is = context.getResources().getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read call.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            out = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * 根据AndroidMainfest.xml配置文件来获取配置项
     *
     * @param context
     *            context
     * @param name
     *            配置项名称
     * @return 配置项的值
     */
    public static String getMetaData(Context context, String name) {
        // A null or empty key returns null before any lookup; found values come back trimmed.
        if (TextUtils.isEmpty(name)) {
            Log.i(TAG, "getMetaData name is empty");
            return null;
        }
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                // getString yields null when the key is missing or its value is not a string. When
                // the manifest has no meta-data at all, metaData itself is null, and the exception
                // lands in the catch below, so null is returned.
                String metaData = info.metaData.getString(name);
                if (metaData != null) {
                    value = metaData.trim();
                } else {
                    Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.", e);
        }
        return value;
    }

    /**
     * 获取cid：优先使用assets文件中的值并写入本地文件，否则使用本地文件中的值
     *
     * @param context
     *            上下文
     * @return cid
     */
    public static String getCid(Context context) {
        // Reads the copy stored at the external storage root first, then the bundled asset.
        // Example: the asset holds 20001, so it is written to the stored file and returned; the
        // asset is empty, missing or exactly 10004, so the stored text is returned, or the empty
        // string if there is no stored file.
        String cid = "";
        String assetsCid = "";
        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/xinxinGameCid.ini";
        File cidConfig = new File(localPath);
        // With no stored file, cid stays empty and only the asset can supply a value.
        if (cidConfig.exists()) {
            try (InputStream fileinput = new FileInputStream(cidConfig)) {
                int size = fileinput.available();
                byte[] buff = new byte[size];
                fileinput.read(buff);
                cid = new String(buff, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        AssetManager assets = context.getAssets();
        try (InputStream fileinput = assets.open("xinxinGameCid.ini")) {
            int size = fileinput.available();
            byte[] buff = new byte[size];
            fileinput.read(buff);
            assetsCid = new String(buff, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }
        // The comparison is exact and nothing is trimmed, so an asset holding 10004 followed by a
        // newline counts as a usable value and is persisted.
        if (TextUtils.isEmpty(assetsCid) || "10004".equals(assetsCid)) {
            assetsCid = cid;
        } else {
            // The stored file is overwritten with the asset text, encoded with the platform
            // default charset. Write failures are only printed, and the asset value is still
            // returned.
            try (FileOutputStream out = new FileOutputStream(cidConfig)) {
                out.write(assetsCid.getBytes());
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetsCid;
    }

    /**
     * 获取stub 合作社id
     *
     * @param context
     * @return
     */
    public static String getCorpsId(Context context) {
        // Same scheme as getCid, using its own file at the external storage root and its own
        // asset. The fixed value 10002 here plays the part that 10004 plays there.
        String storedCorpsId = "";
        String assetsCorpsId = "";
        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/xinxinGameCorps.ini";
        File corpsIdFile = new File(localPath);
        if (corpsIdFile.exists()) {
            try (InputStream fileinput = new FileInputStream(corpsIdFile)) {
                int size = fileinput.available();
                byte[] buff = new byte[size];
                fileinput.read(buff);
                storedCorpsId = new String(buff, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        AssetManager assets = context.getAssets();
        try (InputStream fileinput = assets.open("xinxinGameCorps.ini")) {
            int size = fileinput.available();
            byte[] buff = new byte[size];
            fileinput.read(buff);
            assetsCorpsId = new String(buff, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }
        // An empty, missing or exactly 10002 asset value hands back whatever the stored file held,
        // possibly the empty string.
        if (TextUtils.isEmpty(assetsCorpsId) || "10002".equals(assetsCorpsId)) {
            assetsCorpsId = storedCorpsId;
        } else {
            try (FileOutputStream out = new FileOutputStream(corpsIdFile)) {
                out.write(assetsCorpsId.getBytes());
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetsCorpsId;
    }

    /**
     * The Activity argument is unused; the result is the running device's API level.
     */
    public static int getAPIVersion(Activity context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 设备长和宽
     *
     * @return长和宽
     */
    public static String getPhoneDisplay(Context act) {
        // Height comes first: a portrait 1080x1920 screen gives 1920*1080. If the window service
        // lookup throws, the result is Unknown.
        String relsolu = "Unknown";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            relsolu = dm.heightPixels + "*" + dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relsolu;
    }

    /**
     * 退出android
     *
     * @param context
     *            上下文
     */
    public static void exitApp(Context context) {
        // Above API 7 (ECLAIR_MR1) the home screen is brought forward, then System.exit(0) ends
        // the process, so code after this call does not run. Older levels ask ActivityManager to
        // restart the package instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    /**
     * 模拟器检测
     *
     * @param context
     *            上下文
     * @return true 模拟器
     */
    public static boolean isEmulator(Context context) {
        // Reports an emulator when the device id is null or equals the fixed comparison string. A
        // SecurityException returns false.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // No right to the device id (always so from Android 10): nothing tells of an emulator.
            return false;
        }
        return imei == null || imei.equals("000000000000000");
    }


    /**
     * 获取当前网络连接状态，context为空时视为可用
     */
    public static boolean isNetWorkAvailable(Context context) {
        // Starts as true so that a null context counts as connected. Otherwise there must be an
        // active network that reports isAvailable.
        boolean available = true;
        if (null != context) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isAvailable()) {
                available = false;
            }
        }
        return available;
    }


    /**
     * 获取wifi的ip地址 long类型，取不到（为0）时返回1001
     */
    public static long getIPAdress(Context context) {
        // The Wi-Fi address arrives as an int with the first octet in the low byte. Widening to
        // long keeps the sign, so an address whose last octet is 128 or more gives a negative
        // number. An address of 0 is replaced by 1001.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        long ipAddress = wifiInfo.getIpAddress();
        if (ipAddress == 0L) {
            ipAddress = 1001L;
        }
        return ipAddress;
    }

    /**
     * 获取wifi的ip地址 String类型
     */
    public static String getStringIPAdress(Context context) {
        long ipAddress = getIPAdress(context);
        // Octets are read from the lowest byte upward: 0x0101A8C0 gives 192.168.1.1. The
        // substitute 1001 formats as 233.3.0.0. The & 0xff masks keep negative values from the
        // sign-extended long correct.
        return (ipAddress & 0xff) + "."
                + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "."
                + (ipAddress >> 24 & 0xff);
    }

    // 将子网形式的ip转换成整数的过程
    public static long ip2int(String ip) {
        String[] stringValues = ip.split("\\.");
        return Long.valueOf(stringValues[0]) << 24 | Long.valueOf(stringValues[1]) << 16 | Long.valueOf(stringValues[2]) << 8 | Long.valueOf(stringValues[3]);
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // A null context gives the empty string. Otherwise the preset string is returned only if
        // the package lookup fails; normally versionName replaces it.
        String ver = "";
        if (context == null) {
            return ver;
        } else {
            ver = "$Revision: df3d962eabe7 $";
        }
        PackageManager pManager = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange.", e);
        }
        return ver;
    }

    /**
     * 获取apk包名
     *
     * @param context
     * @return
     */
    public static String getApkPkg(Context context) {
        // A null context gives the empty string. When the lookup fails or yields an empty name,
        // context.getPackageName() is used, so a non-null context returns its own package name
        // either way.
        if (context == null)
            return "";

        String pkgName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            pkgName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = context.getPackageName();
        }
        return pkgName;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // Returns the app label, or the empty string if the package can't be found. A null context
        // throws NullPointerException, since there is no null check here.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        String appName = "";
        try {
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = packageinfo.applicationInfo;
            appName = appInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用图标
     */
    public static Drawable getAppIcon(Context context) {
        // Returns null if the package lookup fails; a null context throws as in getAppName.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        Drawable icon = null;
        try {
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = packageinfo.applicationInfo;
            icon = appInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 if the package lookup fails.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo = null;
        int appVersionCode = 0;
        try {
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    /**
     * 判断SD卡状态
     */
    public static boolean isSDCardExist() {
        // True only for MEDIA_MOUNTED, so read-only media count as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 从assets读取站点id，读取失败或为空时使用默认值 100000
     */
    public static String getAssetsSiteId(Context context) {
        // A cached value returns at once. A null context returns the empty string and leaves the
        // cache unset.
        if (!TextUtils.isEmpty(ASSETS_SITE_ID)) {
            return ASSETS_SITE_ID;
        }
        if (context == null)
            return "";

        // Lines are joined with no separator, so a file with 12 and 34 on two lines gives 1234,
        // and line breaks vanish because readLine drops them. Spaces are kept; getSiteId strips
        // them later.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("xinxinGamePlace.ini")))) {
            StringBuffer content = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            if (TextUtils.isEmpty(content.toString())) {
                ASSETS_SITE_ID = "100000";
            } else {
                ASSETS_SITE_ID = content.toString();
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, caches 100000, so the asset is never tried
            // again in this process.
            ASSETS_SITE_ID = "100000";
        }
        return ASSETS_SITE_ID;
    }

    /**
     * Combines the asset site id with a copy kept under the external storage directory in a folder
     * named after the package, and caches the outcome in SITE_ID.
     */
    public static String getSiteId(Context context) {
        if (!TextUtils.isEmpty(SITE_ID)) {
            return SITE_ID;
        }
        if (context == null)
            return "";

        String siteId = "";
        String storedSiteId = "";

        // When the storage branch below is skipped, this asset value is returned untouched and
        // SITE_ID stays unset. The asset read is cached, but this method's checks rerun on every
        // call. The branch also needs PermissionUtil.checkNeedStoragePermission() to return false.
        siteId = getAssetsSiteId(context);

        // targetSdkVersion 29 及以上时不读写本地文件
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q &&
                    !PermissionUtil.checkNeedStoragePermission()) {
            String sdDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sdDir += "/" + context.getPackageName();
            String localPath = sdDir + "/xinxinGamePlace.ini";
            File packageDir = new File(sdDir);
            File siteIdFile = new File(localPath);
            // An existing stored file is read whole as UTF-8 text. Otherwise no stored value
            // exists, and storedSiteId stays empty.
            if (siteIdFile.exists()) {
                InputStream fileinput = null;
                try {
                    fileinput = new FileInputStream(siteIdFile);
                    int size = fileinput.available();
                    byte[] buff = new byte[size];
                    fileinput.read(buff);
                    storedSiteId = new String(buff, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != fileinput) {
                        try {
                            fileinput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    // The directory is made here so a later write to siteIdFile in the same call
                    // has a parent.
                    if (!packageDir.exists()) {
                        packageDir.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: the asset gives 205 and the stored file holds 100, so SITE_ID becomes 205
            // and the file is rewritten. If the asset gives 100000 (also the fallback for a
            // missing asset), 100083 or 999999, the stored value wins when it is non-empty.
            if (!"100000".equals(siteId) && !"100083".equals(siteId)
                    && !"999999".equals(siteId)) {
                SITE_ID = siteId;
                // The write is skipped when the stored text already equals the asset value. Both
                // are compared before trimming.
                if (!siteId.equals(storedSiteId)) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(siteIdFile);
                        out.write(siteId.getBytes());
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != out) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(storedSiteId)) {
                    SITE_ID = siteId;
                } else {
                    SITE_ID = storedSiteId;
                }
            }
            // Whitespace is trimmed from the ends, and every run of spaces inside is removed, so
            // 12 34 followed by a newline becomes 1234. The stored file keeps the untrimmed text.
            SITE_ID = SITE_ID.trim().replaceAll(" +", "");
            siteId = SITE_ID;
        }
        return siteId;
    }

    /**
     * 从assets读取渠道id，读取失败或为空时使用默认值 100000
     */
    public static String getAssetsAgentId(Context context) {
        // Same scheme as getAssetsSiteId, reading the channel asset and caching it in
        // ASSETS_AGENT_ID, with 100000 on failure or empty content.
        if (!TextUtils.isEmpty(ASSETS_AGENT_ID)) {
            return ASSETS_AGENT_ID;
        }
        if (context == null)
            return "";

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("xinxinGameConfig.ini")))) {
            StringBuffer content = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            if (TextUtils.isEmpty(content.toString())) {
                ASSETS_AGENT_ID = "100000";
            } else {
                ASSETS_AGENT_ID = content.toString();
            }
        } catch (Exception e) {
            ASSETS_AGENT_ID = "100000";
        }
        return ASSETS_AGENT_ID;
    }

    /**
     * Mirrors getSiteId for the channel id, with its own stored file in the same package folder
     * and the AGENT_ID cache. As there, skipping the storage branch returns the asset value
     * without setting AGENT_ID.
     */
    public static String getAgentId(Context context) {
        if (!TextUtils.isEmpty(AGENT_ID)) {
            return AGENT_ID;
        }
        if (context == null)
            return "";

        String agent = "";
        String oldAgent = "";

        agent = getAssetsAgentId(context);
        // targetSdkVersion 29 及以上时不读写本地文件
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q &&
                    !PermissionUtil.checkNeedStoragePermission()) {
            String sdDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            sdDir += "/" + context.getPackageName();
            String localPath = sdDir + "/xinxinGameConfig.ini";
            File packageDir = new File(sdDir);
            File agentIdFile = new File(localPath);
            if (agentIdFile.exists()) {
                InputStream fileinput = null;
                try {
                    fileinput = new FileInputStream(agentIdFile);
                    int size = fileinput.available();
                    byte[] buff = new byte[size];
                    fileinput.read(buff);
                    oldAgent = new String(buff, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != fileinput) {
                        try {
                            fileinput.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    if (!packageDir.exists()) {
                        packageDir.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same three fixed values as in getSiteId defer to the stored value when it is
            // non-empty. Any other asset value becomes AGENT_ID and is persisted.
            if ("100000".equals(agent) || "100083".equals(agent) || "999999".equals(agent)) {
                if (TextUtils.isEmpty(oldAgent)) {
                    AGENT_ID = agent;
                } else {
                    AGENT_ID = oldAgent;
                }
            } else {
                AGENT_ID = agent;
                // The file is rewritten only when its content differs from the asset value, so
                // repeated cold starts with the same asset do not write.
                if (!agent.equals(oldAgent)) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(agentIdFile);
                        out.write(agent.getBytes());
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != out) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Same normalisation as for SITE_ID: the ends are trimmed and inner spaces are
            // removed, so the returned id has no spaces even if the stored file does.
            AGENT_ID = AGENT_ID.trim().replaceAll(" +", "");
            agent = AGENT_ID;
        }
        return agent;
    }

    /**
     * Returns the asset text verbatim, untrimmed, or login,logout when the asset can't be read.
     * Nothing is cached, so every call reopens the asset.
     */
    public static String getControlType(Context context) {
        String controlStr = "login,logout";
        AssetManager assets = context.getAssets();
        try (InputStream fileinput = assets.open("xinxinCtrlType.ini")) {
            int size = fileinput.available();
            byte[] buff = new byte[size];
            fileinput.read(buff);
            controlStr = new String(buff, "UTF-8");
        } catch (IOException e) {
        }
        return controlStr;
    }

    /**
     * First asks for the package by name. Only when that throws NameNotFoundException does it scan
     * all installed packages as a second check.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
            installed = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            e.printStackTrace();
        }
        if (!installed) {
            // The fallback collects every installed package name and uses contains, so the match
            // is exact and case-sensitive; a null list leaves the result false.
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            List<String> pName = new ArrayList<String>();
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            installed = pName.contains(packageName);
        }
        return installed;
    }
}
