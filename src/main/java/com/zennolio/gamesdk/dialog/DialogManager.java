/*
 * Builds the SDK's dialogs. The instance methods go through the getDefault singleton, and the
 * static form and field helpers are shared with LoginControl. Every dialog method returns silently
 * when its activity is null or finishing, and then no callback runs. The phone-binding and
 * real-name dialogs fall back to XxConnectSDK's setters when given a null callback, so the outcome
 * still reaches the game. Each request sends uname from XXSDK's current user. The agreement dialog
 * is delegated to NbxPermissionUtils and records the user's consent in SPUtils under
 * INSTALL_TREATY.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrinex.permission.NbxPermissionUtils;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.Gamedict;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;

import java.util.List;

/**
 * SDK 弹窗管理：协议、通用提示、绑定手机、实名认证、防沉迷提示
 */
public class DialogManager {

    private static DialogManager defaultInstance;

    private DialogManager() {
    }

    public static synchronized DialogManager getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new DialogManager();
        }
        return defaultInstance;
    }

    /**
     * The agreement dialog (NbxProtectDialog). Agreeing stores INSTALL_TREATY, then calls agreeClick.
     * fromUser: opened on the player's request rather than at first start.
     */
    public void showAgreementDialog(Activity activity, boolean fromUser, Gamedict gamedict,
                                    AgreementCheckCallBack callBack) {
        // When this check returns, callBack is never called, so the caller gets no agree event.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String content = "欢迎来到游戏！我们依据法律法规制定了《用户服务协议》和《用户隐私协议》，"
                + "请您在使用前仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述协议的全部内容。";
        // fromUser only changes the title; a null gamedict passes empty agreement URLs rather than
        // null.
        NbxPermissionUtils.getInstance().showProtectView(activity, fromUser ? "用户协议" : "温馨提示", content,
                gamedict == null ? "" : gamedict.getUser_agreement_url(),
                gamedict == null ? "" : gamedict.getPrivacy_agreement_url(),
                new AgreeListener(callBack));
    }

    /**
     * The dialog keeps its listener in a Bundle, so the listener is serializable: the callback is
     * transient and only lives as long as this process.
     */
    private static class AgreeListener implements NbxPermissionUtils.OnProtectedUserListener {
        /**
         * The fixed serialVersionUID keeps a saved listener readable by this class after
         * recompilation.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Transient: after the listener is restored from its Bundle, callBack is null, so
         * onProtected stores only the INSTALL_TREATY value.
         */
        private final transient AgreementCheckCallBack callBack;

        AgreeListener(AgreementCheckCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onProtected() {
            // The value is the agreement time in epoch milliseconds, as text. It is written before
            // agreeClick, so it is saved even when callBack is null.
            SPUtils.put(XXSDKContext.getContext(), "INSTALL_TREATY", String.valueOf(System.currentTimeMillis()));
            if (callBack != null) {
                callBack.agreeClick();
            }
        }
    }

    /** A message with a right button (确定) and/or a left button (取消). */
    public void showCommonDialog(Activity activity, String title, String msg, boolean showRight, boolean showLeft,
                                 boolean cancelable, final ClickCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setCancelable(cancelable);
        // Either button may be left out; with neither, the callback can never run and only a
        // cancelable dialog can close.
        if (showRight) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A standard button: the dialog closes by itself once this callback returns.
                    if (callback != null) callback.onRightClick();
                }
            });
        }
        if (showLeft) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) callback.onLeftClick();
                }
            });
        }
        builder.show();
    }

    /**
     * Phone and code; the server sends the code and binds. Each dialog ends with one answer:
     * bindPhoneSucc, or bindPhoneError (server error or cancel). A null callBack answers through
     * XxConnectSDK's callback.
     */
    public void showBindPhone(final Activity activity, final BindPhoneCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Wrapping a null callBack lets every later path call answer without a null check.
        final BindPhoneCallBack answer = callBack != null ? callBack : new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int code, String data) {
                XxConnectSDK.getInstance().setBindPhoneSucc(code, data);
            }

            @Override
            public void bindPhoneError(int code, String msg) {
                XxConnectSDK.getInstance().setBindPhoneFail(code, msg);
            }
        };
        LinearLayout form = form(activity);
        final EditText phone = field(form, "phone", "请输入手机号", InputType.TYPE_CLASS_PHONE);
        final EditText code = field(form, "code", "请输入验证码", InputType.TYPE_CLASS_NUMBER);
        // setCancelable(false) blocks back and outside taps, so 取消 or a server answer to 绑定 are
        // the only ways out. 绑定 and 获取验证码 get their listeners after show(), so pressing them
        // doesn't close the form.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("绑定手机").setView(form)
                .setCancelable(false)
                .setPositiveButton("绑定", null)
                .setNeutralButton("获取验证码", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A cancel is reported through the error path with code 0 and "取消绑定"; the
                        // standard button then closes the dialog.
                        answer.bindPhoneError(0, "取消绑定");
                    }
                }).show();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneText = phone.getText().toString().trim();
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(phoneText)) {
                    ToastUtils.toastShow(activity, "请输入手机号");
                    return;
                }
                // The send-code request only shows a toast; it never closes the dialog or answers
                // the callback, so it can be repeated.
                XxHttpUtils.getInstance().postBASE_URL().addDo("sendCode")
                        .addParams("uname", userName())
                        .addParams("phone", phoneText)
                        .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                                ToastUtils.toastShow(activity, msg);
                            }

                            @Override
                            protected void onNext(BaseData data) {
                                ToastUtils.toastShow(activity, "验证码已发送");
                            }
                        });
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneText = phone.getText().toString().trim();
                String codeText = code.getText().toString().trim();
                // Both fields are checked locally, and either one empty keeps the dialog open
                // without calling the server.
                if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(codeText)) {
                    ToastUtils.toastShow(activity, "请输入手机号和验证码");
                    return;
                }
                XxHttpUtils.getInstance().postBASE_URL().addDo("bindPhone")
                        .isShowprogressDia(true, activity, "绑定中...")
                        .addParams("uname", userName())
                        .addParams("phone", phoneText)
                        .addParams("code", codeText)
                        .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                                ToastUtils.toastShow(activity, msg);
                                // A server error ends this dialog with bindPhoneError; a retry
                                // needs a new showBindPhone call.
                                dialog.dismiss();
                                answer.bindPhoneError(ret, msg);
                            }

                            @Override
                            protected void onNext(BaseData data) {
                                ToastUtils.toastShow(activity, "绑定成功");
                                dialog.dismiss();
                                // Success returns the server's ret code together with the bound
                                // phone number, not the server's message.
                                answer.bindPhoneSucc(data.getRet(), phoneText);
                            }
                        });
            }
        });
    }

    /**
     * Name and id number; the server checks them. Ends with realNameAuthenticatSucc, Error (server
     * error) or Cancel. A null callBack answers through XxConnectSDK's callback.
     */
    public void showVerifyDialog(final Activity activity, final AuthenticationCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AuthenticationCallBack answer = callBack != null ? callBack : new AuthenticationCallBack() {
            @Override
            public void realNameAuthenticatSucc(int code, String data) {
                XxConnectSDK.getInstance().setAuthenticationSucc(code, data);
            }

            @Override
            public void realNameAuthenticatError(int code, String msg) {
                XxConnectSDK.getInstance().setAuthenticationFail(code, msg);
            }

            @Override
            public void realNameAuthenticatCancel() {
                XxConnectSDK.getInstance().setAuthenticationCancel();
            }
        };
        LinearLayout form = form(activity);
        final EditText name = field(form, "name", "请输入真实姓名", InputType.TYPE_CLASS_TEXT);
        final EditText idCard = field(form, "idcard", "请输入身份证号", InputType.TYPE_CLASS_TEXT);
        // As with binding, the 提交 listener is added after show(), so an empty field keeps the
        // dialog open. Cancel has its own method here, while binding reports cancel as error code
        // 0.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("实名认证").setView(form)
                .setCancelable(false)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer.realNameAuthenticatCancel();
                    }
                }).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString().trim();
                String idText = idCard.getText().toString().trim();
                // Local checks are emptiness only; the server decides whether the name and id
                // number are valid.
                if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(idText)) {
                    ToastUtils.toastShow(activity, "请输入姓名和身份证号");
                    return;
                }
                XxHttpUtils.getInstance().postBASE_URL().addDo("realName")
                        .isShowprogressDia(true, activity, "认证中...")
                        .addParams("uname", userName())
                        .addParams("name", nameText)
                        .addParams("idcard", idText)
                        .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                                ToastUtils.toastShow(activity, msg);
                                dialog.dismiss();
                                // An error closes the dialog with realNameAuthenticatError; on
                                // success the server's message is passed as data.
                                answer.realNameAuthenticatError(ret, msg);
                            }

                            @Override
                            protected void onNext(BaseData data) {
                                ToastUtils.toastShow(activity, "认证成功");
                                dialog.dismiss();
                                answer.realNameAuthenticatSucc(data.getRet(), data.getMsg());
                            }
                        });
            }
        });
    }

    /** The anti-addiction notice on the current activity: the message and up to three buttons. */
    public void showPreventIndulgenceTipsDialog(List<String> buttons, String message) {
        // The dialog uses whatever activity XXSDKContext holds as current, not a caller's, and
        // shows nothing when there is none or it is finishing.
        Activity activity = XXSDKContext.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("防沉迷提示").setMessage(message)
                .setCancelable(false);
        // Buttons map by position: first to positive, second to negative, third to neutral, and
        // any beyond three are ignored. All listeners are null, so for a list ["A","B"] both
        // buttons only close the dialog. A null or empty list gives one 我知道了 button.
        if (buttons == null || buttons.isEmpty()) {
            builder.setPositiveButton("我知道了", null);
        } else {
            builder.setPositiveButton(buttons.get(0), null);
            if (buttons.size() > 1) builder.setNegativeButton(buttons.get(1), null);
            if (buttons.size() > 2) builder.setNeutralButton(buttons.get(2), null);
        }
        builder.show();
    }

    private static String userName() {
        // Returns "" when there is no user or the username is null, so the uname parameter is
        // never null.
        return XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getUsername() != null
                ? XXSDK.getInstance().getUser().getUsername() : "";
    }

    /** A vertical form for input lines. */
    public static LinearLayout form(Context context) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at density 2.0, pad is 32, giving 32 px on the sides, 16 px on top and 0
        // at the bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad / 2, pad, 0);
        return form;
    }

    /** An input line, tagged with its name. */
    public static EditText field(LinearLayout form, String tag, String hint, int inputType) {
        EditText edit = new EditText(form.getContext());
        // The tag lets a caller find the field by name through findViewWithTag.
        edit.setTag(tag);
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        // Fields stack in the order they are created, so the first field is on top.
        form.addView(edit);
        return edit;
    }
}
