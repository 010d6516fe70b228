/*
 * Shows a frameless description box pinned to the top of the screen while the system asks the user
 * for one runtime permission, then reports the outcome. Callers must set arguments holding the
 * permission name, the text to show and an int request code under the three public keys. onAttach
 * reads them and starts the request, onCreateView fills in the text, and
 * onRequestPermissionsResult dismisses the box, stores a flag in the nbx_permission preferences
 * keyed by the permission name and passes the result to the NbxPermissionUtils singleton through
 * its agree callback. Instances register with NbxViewControl on construction and unregister in
 * dismiss.
 */
package com.welrinex.permission;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class NbxPermissionDialogWithDesc extends DialogFragment {
    public static final String PERMISSION = "permission";
    public static final String PERMISSION_CONTENT = "permission_content";
    public static final String PERMISSION_TAG = "permission_tag";
    protected Context mContext;

    private TextView tvPermissionContent;

    private NbxPermissionAgreeCallback permissionAgreeCallback;

    private int tag;
    private String permission;

    public NbxPermissionDialogWithDesc() {
        // 添加到管理器
        NbxViewControl.getInstance().addView(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 释放View
        NbxViewControl.getInstance().removeView(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置Dialog位置
        getDialog().getWindow().setGravity(Gravity.TOP);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // Only the width is set, to 80% of the shorter side: 1080x2340 gives 864 in either
        // orientation; the height keeps its existing value.
        int width = NbxUtils.getScreenWidth(mContext);
        int height = NbxUtils.getScreenHeight(mContext);

        if (width < height) {
            params.width = (int) (width * 0.8);
        } else {
            params.width = (int) (height * 0.8);
        }

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        permission = getArguments().getString(PERMISSION);
        tag = getArguments().getInt(PERMISSION_TAG);

        permissionAgreeCallback = NbxPermissionUtils.getInstance();

        // Runtime permissions exist from API 23; below that the permission is reported to the
        // callback as granted right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // tag doubles as the request code and is compared in onRequestPermissionsResult so
            // results for other requests are ignored.
            requestPermissions(new String[]{permission}, tag);
        }else {
            dismiss();
            permissionAgreeCallback.userAgreePermission(permission, true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        setStyle(STYLE_NO_FRAME,
                NbxUtils.addRInfo(mContext, "style", "nbx_login_dialog"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(NbxUtils.addRInfo(mContext, "layout", "nbx_dialog_permission_with_desc"), container);

        tvPermissionContent = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_content"));
        tvPermissionContent.setText(getArguments().getString(PERMISSION_CONTENT));

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching the single permission requested in onAttach. A
        // cancelled request (no results) counts as denied.
        if (requestCode == tag) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                dismiss();
                // The preference is written as true in both branches, so its value is the same
                // whether the permission was granted or denied.
                NbxSharedPreferencesUtils.setParam(mContext, "nbx_permission", permission, true);
                permissionAgreeCallback.userAgreePermission(permission, false);
            } else {
                dismiss();
                NbxSharedPreferencesUtils.setParam(mContext, "nbx_permission", permission, true);
                permissionAgreeCallback.userAgreePermission(permission, true);
            }
        }
    }
}
