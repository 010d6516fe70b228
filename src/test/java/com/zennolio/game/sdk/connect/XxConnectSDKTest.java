/*
 * Exercises XxConnectSDK's shared instance against a StandInServer whose host is written into
 * BaseService's DOMAIN before each test. Tests that need a user log in first through
 * LoginControl's password dialog. The SDK's dialogs are then driven by filling EditTexts found by
 * view tag and clicking dialog buttons. Callback answers land in the got list, and await
 * alternately sleeps and runs the main looper until a condition holds. setUp clears the user and
 * sets channel id 67; tearDown removes the float view and stops the server so that nothing carries
 * into the next test.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;

import com.zennolio.game.sdk.XXApplication;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.logreport.IReport;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.impl.AbstractReportSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind phone and real-name, login status, privacy and the anti-addiction start through XxConnectSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XXApplication.class)
public class XxConnectSDKTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Both callbacks, the privacy hook and the report proxy append here, and tests read it by
     * position. JUnit creates a new test instance per test, so each test starts with an empty
     * list.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Success is recorded as "bind" plus the returned data, and an error as "bind error" plus its
     * message, so assertions compare plain strings.
     */
    private final BindPhoneCallBack bind = new BindPhoneCallBack() {
        @Override public void bindPhoneSucc(int code, String data) { got.add("bind " + data); }
        @Override public void bindPhoneError(int code, String msg) { got.add("bind error " + msg); }
    };
    /**
     * Cancel has no payload and is recorded as the fixed entry "verify cancel".
     */
    private final AuthenticationCallBack verify = new AuthenticationCallBack() {
        @Override public void realNameAuthenticatSucc(int code, String data) { got.add("verify " + data); }
        @Override public void realNameAuthenticatError(int code, String msg) { got.add("verify error " + msg); }
        @Override public void realNameAuthenticatCancel() { got.add("verify cancel"); }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Sends the SDK's requests for login, binding and status to this test's server.
        BaseService.getInstance().DOMAIN = server.host();
        XxBaseInfo.gChannelId = "67";
        // The SDK instance outlives each test instance, so a user left by an earlier test is
        // cleared here.
        XxConnectSDK.getInstance().setUserInfoNull();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Destroys the view held by FloatView's shared instance so that it does not carry into the
        // next test.
        FloatView.getInstance().onDestroyFloatView();
        server.stop();
    }

    /**
     * Makes up to 500 passes, each sleeping 10 ms and then running queued main-looper work, so
     * replies posted from network threads get delivered. After about 5 s it gives up and returns
     * the last check, which the caller asserts.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /**
     * Reads its arguments as tag, value pairs on the latest shown AlertDialog. For example
     * fill("phone", "13800138000") sets the EditText tagged phone. With no arguments it only
     * returns the dialog, and an odd count throws on the missing value.
     */
    private static AlertDialog fill(String... tagsAndValues) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            ((EditText) dialog.getWindow().getDecorView().findViewWithTag(tagsAndValues[i])).setText(tagsAndValues[i + 1]);
        }
        return dialog;
    }

    /** The xinxin login: dialog, server login, extLogin. */
    private void login(String uname) throws InterruptedException {
        // Submits the password dialog with its positive button, then waits until XXSDK holds a
        // user, which is the sign that the server login completed.
        LoginControl.getInstance().login(activity, false, uname);
        fill("password", "secret").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> XXSDK.getInstance().getUser() != null));
    }

    @Test
    public void bindPhoneAndRealNameInXinxinBuild() throws Exception {
        login("binder");
        XxConnectSDK.getInstance().sdkBindPhone(activity, bind);
        AlertDialog dialog = fill("phone", "13800138000");
        // The neutral button requests a code. The test waits for the expected toast text before it
        // types the code and submits.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        fill("code", "138000").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !got.isEmpty()));
        // remove(0) empties the list, so the await after the verify dialog waits for the verify
        // answer instead of returning on the old bind entry at once.
        assertEquals("bind 13800138000", got.remove(0));
        // A successful bind must also close its dialog.
        assertFalse(dialog.isShowing());

        XxConnectSDK.getInstance().sdkForceVerify(activity, verify);
        // The real-name dialog takes its name and id number through the EditTexts tagged name and
        // idcard.
        fill("name", "张三", "idcard", "110101199001011234").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !got.isEmpty()));
        assertEquals("verify 认证成功", got.get(0));
    }

    @Test
    public void wrongCodeAndCancelEndTheDialogsWithTheirAnswer() throws Exception {
        login("wrongcode");
        XxConnectSDK.getInstance().sdkBindPhone(activity, bind);
        // Both fields are filled without requesting a code first. The expected answer is a bind
        // error carrying the server's message.
        fill("phone", "13800138000", "code", "000000").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !got.isEmpty()));
        XxConnectSDK.getInstance().sdkForceVerify(activity, verify);
        // Called with no pairs, fill only fetches the verify dialog, whose negative button
        // produces the cancel answer.
        fill().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any work still queued on the main looper before the whole list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[bind error 验证码错误, verify cancel]", got.toString());
    }

    @Test
    public void channelBuildAnswersWithErrors() throws Exception {
        XxBaseInfo.gChannelId = "100";
        // Channel id 100 together with platform flag "0" selects the channel path, where both
        // calls must answer with an error without showing a dialog.
        XxConnectSDK.getInstance().mLoginPlatformFlag = "0";
        XxConnectSDK.getInstance().sdkBindPhone(activity, bind);
        XxConnectSDK.getInstance().sdkForceVerify(activity, verify);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertTrue(got.get(0).startsWith("bind error"));
        assertTrue(got.get(1).startsWith("verify error"));
        // Robolectric resets its shadows between tests, so a null here means neither call opened
        // an AlertDialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void getUserInfoHandsTheLoginStatusToTheCallback() throws Exception {
        final List<Object> answers = new ArrayList<>();
        VerifiedInfoCallback callback = new VerifiedInfoCallback() {
            @Override public void onFailure(int code, String msg) { answers.add(msg); }
            @Override public void onSuccess(UserInfo info) { answers.add(info); }
        };
        // Called once before login and once after, so the first answer is the not-logged-in
        // failure and the second is the user.
        XxConnectSDK.getInstance().getUserInfo(callback);
        assertTrue(await(() -> answers.size() == 1));
        login("status");
        XxConnectSDK.getInstance().getUserInfo(callback);
        assertTrue(await(() -> answers.size() == 2));
        assertEquals("用户未登录", answers.get(0));
        UserInfo info = (UserInfo) answers.get(1);
        assertEquals("status", info.getUname());
        // The returned UserInfo carries the uname given to login and an is_login of 1.
        assertEquals(1, info.getIs_login());
    }

    @Test
    public void privacyDialogUntilAgreedThenAgreeClickAtOnce() throws Exception {
        // Removing the stored agreement key forces the privacy dialog to show.
        SPUtils.remove(activity, "INSTALL_TREATY");
        XxConnectSDK.getInstance().showPrivacyDialog(activity, () -> got.add("agree"));
        assertTrue(await(() -> activity.getFragmentManager().findFragmentByTag("NbxProtectDialog") != null));
        DialogFragment protect = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NbxProtectDialog");
        // The agree button's id is resolved by name through getIdentifier, then clicked inside the
        // fragment's view.
        protect.getView().findViewById(activity.getResources().getIdentifier(
                "nbx_first_activity_enable_btn", "id", activity.getPackageName())).performClick();
        // The click runs the agree callback at once and stores a value under INSTALL_TREATY.
        assertEquals("[agree]", got.toString());
        assertNotNull(SPUtils.get(activity, "INSTALL_TREATY", null));

        // With the key now stored, no dialog is expected. The callback alone must arrive, and
        // await still runs the looper in case it is posted.
        XxConnectSDK.getInstance().showPrivacyDialog(activity, () -> got.add("agree again"));
        assertTrue(await(() -> got.size() == 2));
        assertEquals("agree again", got.get(1));
    }

    @Test
    public void antiAddictGameStartIsReported() throws Exception {
        // Reads LogReportUtils' private reportSDK field by reflection and adds an IReport built as
        // a dynamic Proxy. The proxy records the first argument of each onReport call and returns
        // null for every method.
        Field field = LogReportUtils.class.getDeclaredField("reportSDK");
        field.setAccessible(true);
        ((AbstractReportSDK) field.get(LogReportUtils.getDefault())).addReport((IReport) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IReport.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReport")) got.add((String) args[0]);
                    return null;
                }));
        XxConnectSDK.getInstance().setAntiAddictGameStart();
        // setAntiAddictGameStart must produce exactly one onReport call, with the session-start
        // event.
        assertEquals("[SDK_SESSION_START]", got.toString());
    }
}
