/*
 * Builds a title-less Dialog from DialogManager's form layout, showing the current XXSDK user's
 * name and ID above four stacked buttons. Each button first dismisses this dialog. Three of them
 * then act: one opens the bind-phone dialog and one the real-name dialog through DialogManager,
 * and one logs out through XxConnectSDK. The last button only closes the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;

/**
 * 个人中心：账号与 ID，绑定手机、实名认证、切换账号、关闭
 */
public class UserCenterDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is kept in a final local so the click listeners can still use it after this
        // dialog has been dismissed.
        final Activity activity = getActivity();
        LinearLayout box = DialogManager.form(activity);
        TextView title = new TextView(activity);
        title.setText("个人中心");
        title.setTextSize(18);
        box.addView(title);
        XxUser user = XXSDK.getInstance().getUser();
        TextView account = new TextView(activity);
        // With no user only "未登录" is shown, but all four buttons are still added.
        account.setText(user == null ? "未登录" : "账号：" + user.getUsername() + "\nID：" + user.getUserID());
        box.addView(account);

        button(box, "绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DialogManager.getDefault().showBindPhone(activity, null);
            }
        });
        button(box, "实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DialogManager.getDefault().showVerifyDialog(activity, null);
            }
        });
        button(box, "切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XxConnectSDK.getInstance().sdkLogout(activity);
            }
        });
        button(box, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        return dialog;
    }

    /**
     * Takes the Context from box, so each button belongs to the same context as the form it is
     * added to, in call order.
     */
    private static void button(LinearLayout box, String text, View.OnClickListener listener) {
        Button button = new Button(box.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        box.addView(button);
    }
}
