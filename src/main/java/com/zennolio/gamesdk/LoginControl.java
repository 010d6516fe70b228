/*
 * A singleton that runs the platform's own account login. login shows one dialog at a time,
 * validates the two fields locally and hands them to loginServer. After the server accepts them,
 * the session is stored in XxBaseInfo and reported. A one-shot result listener is installed on
 * XXSDK, and only then is the JSON extension passed to XXSDK.onLoginResult, which leads to the
 * extLogin answer. That listener shows the floating view on success and a toast on error.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.logreport.LogReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新新账号登录：登录弹窗 → 服务器登录 → extLogin → 悬浮球
 */
public class LoginControl {

    private static LoginControl instance;
    /**
     * The dialog now on screen. Another login call is ignored while it shows, and the field is
     * cleared only after a successful server login.
     */
    private AlertDialog loginDialog;

    private LoginControl() {
    }

    public static synchronized LoginControl getInstance() {
        if (instance == null) {
            instance = new LoginControl();
        }
        return instance;
    }

    /**
     * The login dialog (account, password). cancelable: whether it may be closed without logging in.
     * An empty field or a refused login shows a message and keeps the dialog.
     */
    public void login(final Activity activity, boolean cancelable, String account) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        LinearLayout form = DialogManager.form(activity);
        final EditText accountEdit = DialogManager.field(form, "account", "请输入账号", InputType.TYPE_CLASS_TEXT);
        final EditText passwordEdit = DialogManager.field(form, "password", "请输入密码",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A non-empty account pre-fills its field; null or "" leaves the field blank.
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }
        // The positive listener is added after show() so that a tap doesn't close the dialog
        // automatically. This way the dialog survives an empty field or a refused login.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("账号登录").setView(form)
                .setCancelable(cancelable)
                .setPositiveButton("登录", null);
        // Without this button, and with setCancelable(false), the dialog can end only through a
        // successful login.
        if (cancelable) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        loginDialog = dialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is taken as typed, so spaces around a
                // password are kept and sent.
                String uname = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(uname)) {
                    ToastUtils.toastShow(activity, "请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.toastShow(activity, "请输入密码");
                } else {
                    // The dialog is passed along so that only the success path closes it; on an
                    // error it stays for another try.
                    loginServer(activity, dialog, uname, password);
                }
            }
        });
    }

    private void loginServer(final Activity activity, final AlertDialog dialog, String uname, String password) {
        XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                .isShowprogressDia(true, activity, "登录中...")
                .addParams("uname", uname)
                .addParams("password", password)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // A refused login shows only the server message; the game gets no
                        // callback, and the player can retry in the same dialog.
                        ToastUtils.toastShow(activity, message);
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        dialog.dismiss();
                        loginDialog = null;
                        // The session is stored and reported before the extLogin step starts.
                        XxBaseInfo.gSessionObj = loginReturn;
                        LogReportUtils.getDefault().onLoginReport(loginReturn);
                        // The listener is installed before onLoginResult so that it is in place
                        // when XXSDK reports the extLogin outcome. On success the floating view
                        // starts on this login activity; on error there is only a toast.
                        XXSDK.getInstance().setLoginForResultListern(new LoginForResultListern() {
                            @Override
                            public void onError(int code, String msg) {
                                ToastUtils.toastShow(activity, msg);
                            }

                            @Override
                            public void onSucceed(ExtLoginResult result) {
                                FloatView.getInstance().startFloatView(activity);
                            }
                        });
                        // The extension is a JSON string such as
                        // {"uid":…,"uname":…,"sessionid":…,"type":"account"}.
                        XXSDK.getInstance().onLoginResult(extension(loginReturn));
                    }
                });
    }

    /**
     * org.json's put drops a key whose value is null, so a missing uid, uname or sessionid is
     * absent from the string rather than stored as null. The keys are constants, so the catch is
     * not reached in practice.
     */
    private static String extension(LoginReturn loginReturn) {
        JSONObject extension = new JSONObject();
        try {
            extension.put("uid", loginReturn.getUid());
            extension.put("uname", loginReturn.getUname());
            extension.put("sessionid", loginReturn.getSessionid());
            extension.put("type", "account");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extension.toString();
    }

    /** Whether the last login came through a third-party platform: only account login exists here. */
    public boolean isThirdLogin(Activity activity) {
        // Always false; the activity argument is not read.
        return false;
    }
}
