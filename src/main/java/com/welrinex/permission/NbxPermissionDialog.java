package com.welrinex.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Explains one permission entry before it is asked. NbxViewControl builds it with newInstance and
 * the arguments permission, permission_title, permission_content, permission_notice,
 * permission_necessity and permission_tag. The answer is reported once, after dismiss(), to
 * NbxPermissionUtils.
 */
public class NbxPermissionDialog extends NbxBaseDialog {
    private String permission;
    private int tag;

    @Override
    protected String getLayoutName() {
        return "nbx_dialog_permission";
    }

    @Override
    protected void initDialog(View view) {
        // Back or an outside tap would close the dialog without an answer and stop the flow.
        setCancelable(false);
        permission = getArguments().getString("permission");
        tag = getArguments().getInt("permission_tag");

        ((TextView) view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_title")))
                .setText(getArguments().getString("permission_title"));
        ((TextView) view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_content")))
                .setText(getArguments().getString("permission_content"));
        ((TextView) view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_notice")))
                .setText(getArguments().getString("permission_notice"));

        Button btnAllow = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_allow_btn"));
        Button btnSkip = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_permission_skip_btn"));
        // A required entry can only be allowed.
        btnSkip.setVisibility(getArguments().getBoolean("permission_necessity") ? View.GONE : View.VISIBLE);

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permission.startsWith("nbx_")) {
                    finish(true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The answer comes in onRequestPermissionsResult.
                    requestPermissions(new String[]{permission}, tag);
                } else {
                    // Below M, permissions are granted at install.
                    finish(true);
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping stores nothing, so the entry is offered again next time.
                dismiss();
                NbxPermissionUtils.getInstance().userAgreePermission(permission, false);
            }
        });
    }

    /** Stores that the entry was asked, then reports the answer. */
    private void finish(boolean agree) {
        dismiss();
        NbxSharedPreferencesUtils.setParam(mContext, "nbx_permission", permission, true);
        NbxPermissionUtils.getInstance().userAgreePermission(permission, agree);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == tag) {
            // An interrupted request gives empty arrays; that counts as a denial.
            finish(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected DialogSize getDialogSize() {
        return new DialogSize(0.8f, 0.4f);
    }
}
