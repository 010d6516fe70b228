/*
 * Starts a permission request as soon as the screen is created. A black full-screen image serves
 * as a backdrop. Permissions come from "nbx_permission_back.json" in SingleDialogDesc style, and
 * the callback logs and toasts on completion.
 */
package com.welrinex.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain black ImageView exists only to give the dialogs something to sit on.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(android.R.color.black));
        setContentView(imageView);

        NbxPermissionUtils.getInstance().requestPermission(TestActivity.this, "nbx_permission_back.json", true,
                NbxStyle.SingleDialogDesc, new NbxPermissionUtils.RequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionCallback() {
                        Log.i("nbx", "onRequestPermissionCallback");
                        Toast.makeText(TestActivity.this, "回调", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
