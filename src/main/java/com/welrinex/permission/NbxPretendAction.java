/*
 * Performs an extra step after the user agrees to a permission. For WRITE_EXTERNAL_STORAGE it
 * reads a file in the nbx folder on external storage, or creates that file with a fixed JSON
 * string if it is absent. For READ_PHONE_STATE it reads the value under the
 * Settings.Secure.ANDROID_ID key into a public static field. A refusal, or any other permission,
 * does nothing.
 */
package com.welrinex.permission;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class NbxPretendAction {
    private static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Both paths are built once, at class load, from the external storage root.
     */
    private static final File mDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nbx");
    private static final File mUserInfoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nbx/nbx_userinfo.ini");
    /**
     * Null until a READ_PHONE_STATE agreement, then overwritten by each later one.
     */
    public static String ANDROID_ID;

    public static void handlePermissionResult(Context context, String permission, boolean agree) {
        if (agree) {
            Log.i("nbx", "handle " + permission + " action");
            // The check uses exact equality, so a READ_PHONE_STATE name that init rewrote with the
            // "nbx_" prefix matches neither branch.
            if (WRITE_EXTERNAL_STORAGE.equals(permission)) {
                readUserInfoFromSD();
            } else if (READ_PHONE_STATE.equals(permission)) {
                readMachineInfo(context);
            }
        }
    }

    private static void readMachineInfo(Context context) {
        ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static void readUserInfoFromSD() {
        if (!mDirFile.exists()) {
            // The result of mkdirs is ignored; if it fails, the write below throws an IOException
            // that is caught and printed.
            mDirFile.mkdirs();
        }

        if (mUserInfoFile.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(mUserInfoFile))) {
                String readLine;
                StringBuilder result = new StringBuilder();
                // readLine drops line breaks, so the logged text is the lines joined with no
                // separator.
                while ((readLine = br.readLine()) != null) {
                    result.append(readLine);
                }

                Log.i("nbx", result.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The first agreement only creates the file; a later one, with the file present, reads
            // it and logs it.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(mUserInfoFile))) {
                String content = "{\"username\":\"nbxtest\", \"password\": \"123456\"}";
                bufferedWriter.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
