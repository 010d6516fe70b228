/*
 * Drives a permission request for an Activity from a JSON config file in assets. requestPermission
 * records the style and activity, then calls init to build permissionBeanList from the entries
 * that still need action. It then takes one of three paths: it calls the callback at once, hands
 * the first entry to NbxViewControl for a style with descriptions, or adds a NbxPermissionFragment
 * that asks for the plain Android permissions. With descriptions, userAgreePermission moves
 * through permissionBeanList one entry at a time and fires the callback after the last one. The
 * singleton keeps mActivity, the list and the callback between calls, so requestPermission must
 * run before userAgreePermission.
 */
package com.welrinex.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NbxPermissionUtils implements NbxPermissionAgreeCallback{
    /**
     * Overwritten on every requestPermission call; being static, it keeps the most recent style
     * for the whole process.
     */
    public static NbxStyle nbxStyle = null;
    @Keep
    public interface OnProtectedUserListener extends Serializable{
        void onProtected();
    }

    @Keep
    public interface RequestPermissionCallback{
        @Keep
        void onRequestPermissionCallback();
    }

    /**
     * Volatile so a thread that sees a non-null value in getInstance also sees a fully constructed
     * object.
     */
    private static volatile NbxPermissionUtils instance = null;
    /**
     * Rebuilt by each init call and kept in config order; userAgreePermission walks it by
     * position.
     */
    private List<NbxPermissionBean> permissionBeanList;
    private RequestPermissionCallback requestPermissionCallback;
    private Activity mActivity;
    /**
     * Top-level config key; its array holds one object per permission entry.
     */
    private static final String KEY_PERMISSIONS = "permissions";
    private FragmentManager fragmentManager;
    private Fragment permissionFragment;

    private NbxPermissionUtils(){
        Log.i("nbx", "NbxPermissionUtils version:1.5");
    }

    @Keep
    public static NbxPermissionUtils getInstance() {
        if (instance == null) {
            synchronized (NbxPermissionUtils.class) {
                if (instance == null) {
                    instance = new NbxPermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A missing asset file leaves the list empty, while a JSONException keeps only the entries
     * parsed before it. This must run before the NoDesc path uses fragmentManager.
     */
    private void init(Activity activity, String fileName) {
        ArrayList<NbxPermissionBean> tmpList = new ArrayList<NbxPermissionBean>();
        if (NbxUtils.isFileExistInAssets(activity, fileName)) {
            String strJsonData = NbxUtils.readFromAssets(activity, fileName);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(strJsonData);
                JSONArray array = jsonObject.getJSONArray(KEY_PERMISSIONS);
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; any other element throws
                    // ClassCastException, which the JSONException handler does not catch.
                    JSONObject permissionJson = (JSONObject)array.get(i);
                    tmpList.add(new NbxPermissionBean(permissionJson));
                }
                Log.i("nbx", "read permission config from assets");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On API 29 and above, an entry whose name contains READ_PHONE_STATE gets the "nbx_"
        // prefix and is made optional, so from here on it is treated as a custom entry and is
        // never checked or requested from the system; for example
        // "android.permission.READ_PHONE_STATE" becomes "nbx_android.permission.READ_PHONE_STATE".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NbxPermissionBean permissionBean : tmpList) {
                String permission = permissionBean.getPermission();
                if (permission.contains(Manifest.permission.READ_PHONE_STATE)) {
                    permissionBean.setPermission("nbx_" + Manifest.permission.READ_PHONE_STATE);
                    permissionBean.setRequire(false);
                    Log.i("nbx", "dont request READ_PHONE_STATE permission on system which > 29");
                }
            }
        }

        permissionBeanList = new ArrayList<>();
        for (NbxPermissionBean bean : tmpList) {
            String permission = bean.getPermission();
            if (permission.startsWith("nbx_")) {
                // A custom "nbx_" entry stays only if neither its own key nor its key plus
                // "_noask" is true in the "nbx_permission" preferences.
                if (!NbxSharedPreferencesUtils.getBool(activity, "nbx_permission", permission) &&
                    !NbxSharedPreferencesUtils.getBool(activity, "nbx_permission", permission+"_noask")) {
                    permissionBeanList.add(bean);
                }
            } else {
                // A real permission stays only if it is not granted and its key is not true in the
                // same preferences.
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (!NbxSharedPreferencesUtils.getBool(activity, "nbx_permission", permission)) {
                        permissionBeanList.add(bean);
                    }
                }
            }
        }
        fragmentManager = activity.getFragmentManager();
    }

    private void setRequestPermissionCallback(RequestPermissionCallback requestPermissionCallback) {
        this.requestPermissionCallback = requestPermissionCallback;
    }

    /**
     * Returns the callback from the latest requestPermission call, or null before the first one.
     */
    public RequestPermissionCallback getAllPermissionAgreeCallback() {
        return requestPermissionCallback;
    }

    @Keep
    public void requestPermission(Activity activity, String configFile, boolean verify, NbxStyle style, RequestPermissionCallback callback) {
        nbxStyle = style;
        mActivity = activity;
        init(activity, configFile);
        setRequestPermissionCallback(callback);

        if (!verify) {
            callback.onRequestPermissionCallback();
            return;
        }

        for (NbxPermissionBean permission : permissionBeanList) {
            Log.i("nbx", "request permission:" + permission.toString());
        }

        // 有desc文本时
        if (nbxStyle.ordinal() > NbxStyle.NoDesc.ordinal()) {
            // Only the first pending entry is shown here, and userAgreePermission shows the rest;
            // an empty list completes at once.
            if (permissionBeanList.size() > 0) {
                NbxPermissionBean permissionBean = permissionBeanList.get(0);
                NbxViewControl.getInstance().showPermissionView(activity, permissionBean);
            }
            else {
                callback.onRequestPermissionCallback();
            }
        } else {
            // Below API 23, or once "nbx_deny_permission" is true, nothing is requested and the
            // callback fires.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !NbxSharedPreferencesUtils.getBool(activity, "nbx_permission", "nbx_deny_permission")) {
                // Custom "nbx_" entries are left out because they are not permissions the system
                // can grant.
                ArrayList<String> nativePermissions = new ArrayList<>();
                for (NbxPermissionBean permissionBean : permissionBeanList) {
                    if (!permissionBean.getPermission().startsWith("nbx_")) {
                        nativePermissions.add(permissionBean.getPermission());
                    }
                }

                // An empty nativePermissions leaves requestFlag false, so the callback fires
                // without adding the fragment.
                boolean requestFlag = false;
                for (int i =0; i< nativePermissions.size(); i++) {
                    if (ActivityCompat.checkSelfPermission(activity, nativePermissions.get(i))!= PackageManager.PERMISSION_GRANTED){
                        requestFlag = true;
                        break;
                    }
                }
                if (requestFlag) {
                    permissionFragment = NbxPermissionFragment.newInstance(false, nativePermissions.toArray(new String[0]));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(permissionFragment, NbxPermissionFragment.FRAGMENT_TAG);
                    // On API 24 and above the add runs synchronously. Older versions commit and
                    // then force pending transactions to run. Both commit variants allow state
                    // loss, so a commit after the activity has saved its state does not throw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        transaction.commitNowAllowingStateLoss();
                    } else {
                        transaction.commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                } else {
                    callback.onRequestPermissionCallback();
                }
            } else {
                callback.onRequestPermissionCallback();
            }
        }
    }

    @Keep
    public void showProtectView(Activity activity, String titile, String content, String serviceUrl, String privacyUrl, OnProtectedUserListener listener) {
        NbxViewControl.getInstance().showProtectView(activity, titile, content, serviceUrl, privacyUrl, listener);
    }

    @Override
    public void userAgreePermission(String permission, boolean agree) {
        Log.i("nbx", permission + " result:" + agree);
        NbxPretendAction.handlePermissionResult(mActivity, permission, agree);
        int index = -1;
        for (int i=0; i<permissionBeanList.size(); i++) {
            if (permission.equals(permissionBeanList.get(i).getPermission())) {
                // There is no break, so with duplicate names the last match decides the next
                // entry.
                index = i + 1;
            }
        }
        if (index < permissionBeanList.size()) {
            NbxViewControl.getInstance().showPermissionView(mActivity, permissionBeanList.get(index));
        } else {
            if (requestPermissionCallback != null) {
                requestPermissionCallback.onRequestPermissionCallback();
            }
        }
    }
}
