/*
 * Provides small Android helpers: looking up resource ids by name, converting between dp, sp and
 * pixels with the system display metrics, reading the default display size, and checking for or
 * reading a file at the top level of assets.
 */
package com.welrinex.permission;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NbxUtils {
    public static int addRInfo(Context context, String type, String key) {
        // Looks the name up in the app's own package and returns 0 when no such resource exists.
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    public static int dp2px(float dpValue) {
        // Uses system metrics rather than a context. Adding 0.5 before truncating rounds to the
        // nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    public static boolean isFileExistInAssets(Context context, String fileName) {
        boolean bFileExistsFlag = false;
        AssetManager assets = context.getAssets();
        try {
            // list("") gives only top-level names, so a name with a folder path never matches. The
            // match is exact and case-sensitive, and an IOException yields false.
            String[] fileNames = assets.list("");
            if (fileNames != null) {
                for (String assetName : fileNames) {
                    if (assetName.equals(fileName)) {
                        bFileExistsFlag = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bFileExistsFlag;

    }

    public static int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Lines are joined with no separator, and the result is null when opening or reading fails.
     * The reader uses the platform's default charset.
     */
    public static String readFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String content = null;
        try {
            AssetManager assets = context.getAssets();
            inputStream = assets.open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so the result follows that setting:
        // 10sp at 3.0 gives 30.5, which becomes 30.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
