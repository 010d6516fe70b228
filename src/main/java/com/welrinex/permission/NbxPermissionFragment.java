/*
 * Fragment that asks the system for a set of runtime permissions as soon as it is attached, using
 * the arguments built by newInstance. When the result comes back it calls the NbxPermissionUtils
 * all-permission callback only when showDesc is false, and for any denied permission it sets the
 * nbx_deny_permission flag in the nbx_permission preferences.
 */
package com.welrinex.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class NbxPermissionFragment extends Fragment {

    private static final String SHOW_DESC = "SHOW_DESC";
    private static final String PERMISSION = "PERMISSION";
    public static String FRAGMENT_TAG = "NofPermissionFragment";

    private Context mContext;

    public static NbxPermissionFragment newInstance(boolean showDesc, String[] permissions) {
        NbxPermissionFragment fragment = new NbxPermissionFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_DESC, showDesc);
        args.putStringArray(PERMISSION, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        // The request code 1686 must match the check in onRequestPermissionsResult.
        requestPermissions(args.getStringArray(PERMISSION), 1686);
    }

    @Override
    public void onAttach(Context context) {
        // mContext is assigned after super returns; it is first read in the result callback, which
        // arrives later.
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1686) {
            if (getArguments().getBoolean(SHOW_DESC)) {
                Log.i("nbx", "custom request permission desc dialog callback");
            } else {
                Log.i("nbx", "system request permission alert callback");

                NbxPermissionUtils.RequestPermissionCallback callback = NbxPermissionUtils.getInstance().getAllPermissionAgreeCallback();

                if (callback != null)
                    callback.onRequestPermissionCallback();


            }

            // One denial is enough to set the flag; an empty grantResults, as on a cancelled
            // request, leaves it untouched.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝
                    NbxSharedPreferencesUtils.setParam(mContext, "nbx_permission", "nbx_deny_permission", true);

                }
            }

        }
    }
}
