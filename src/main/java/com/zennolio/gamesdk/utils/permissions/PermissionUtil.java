package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** The runtime permissions the SDK wants and which of them are still missing. */
public class PermissionUtil {

    /** Whether storage still needs the user's grant (Android 6 and later, not yet granted). */
    public static boolean checkNeedStoragePermission() {
        return !granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A message naming the missing permissions and asking to grant them in the settings. */
    public static String getPermissionDes() {
        List<String> missing = new ArrayList<String>();
        if (!granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) missing.add("存储权限（保存游戏资源与账号信息）");
        if (!granted(Manifest.permission.READ_PHONE_STATE)) missing.add("电话权限（识别设备，保障账号安全）");
        if (missing.isEmpty()) return "游戏所需权限均已开启";
        StringBuilder sb = new StringBuilder("游戏需要以下权限才能正常运行，请在设置中开启：");
        for (String item : missing) {
            sb.append('\n').append(item);
        }
        return sb.toString();
    }

    private static boolean granted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        Context context = SoulPermission.getContext();
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
