/*
 * Builds a modal progress dialog in code from a spinner and a message, and tracks it in one static
 * field. Each show first dismisses the tracked dialog. The no-argument form uses a default message
 * and lets the back key cancel.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹窗：同一时间只有一个，新的替换旧的
 */
public class XxLoadingDialog {

    /**
     * The dialog last shown, or null after cancel. While set, it keeps its activity referenced.
     */
    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Activity activity) {
        showDialogForLoading(activity, "加载中...", true);
    }

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        // Runs before the finishing check, so a call with a finishing or null activity still
        // clears the old dialog.
        cancelDialogForLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels; at density 2.0 that is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        // Touches outside never close it; only the back key does, and only when cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
    }

    public static void cancelDialogForLoading() {
        Dialog dialog = mLoadingDialog;
        // Cleared before dismissing, so a throwing dismiss still leaves no stale reference.
        mLoadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the activity is already gone
            }
        }
    }
}
