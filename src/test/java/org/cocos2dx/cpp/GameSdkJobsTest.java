package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.GameHarness.logged;
import static org.cocos2dx.cpp.GameHarness.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.host.Host.click;
import static standin.host.Host.find;
import static standin.host.Host.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tellerel.gamesdk.api.SDKAPI;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.TurnHideSensorUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.billing.PayActivity;
import standin.server.StandInServer;
import standin.server.XinxinEndpoints;

/** Login, pay, roles, logout, float ball, notice and SDK update, through AppActivity as launched. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkJobsTest {
    /**
     * Wraps every test: the server, the app metadata and the SDK are set up before the body and
     * torn down after it, even when an assertion fails.
     */
    @Rule
    public final GameHarness h = new GameHarness();

    /**
     * roleBalance "100" and roleName "勇者" are what the role test expects in the ZS and xinxin
     * reports.
     */
    private static final String ROLE = "{\"zoneId\":\"1\",\"zoneName\":\"一区\",\"roleId\":\"1001\",\"roleName\":\"勇者\","
            + "\"roleCTime\":1700000000,\"roleLevel\":\"10\",\"roleVIPLev\":\"1\",\"roleBalance\":\"100\",\"roleGuild\":\"无\"}";
    /**
     * productPrice "600" is expected back as the xinxin order's oiM and the ZS order's amount.
     */
    private static final String BUY = "{\"productName\":\"60元宝\",\"productId\":\"p60\",\"productPrice\":\"600\","
            + "\"roleName\":\"勇者\",\"serverId\":\"1\",\"serverName\":\"一区\",\"userId\":\"10001\"}";

    /**
     * A channel build: XINXIN_CHANNELID set and the channel id read again as at the app's start; no xinxin session
     * left from an earlier test. Every channel reset is here.
     */
    private static void channelBuild(int channelId) {
        Application app = RuntimeEnvironment.getApplication();
        // The same metadata bundle that GameHarness fills with ZS_SERVER and ZDCRASH_URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putInt("XINXIN_CHANNELID", channelId);
        // Re-reading is what makes the new channel id count, so this has to run before h.start for
        // init to take the channel path.
        ControlCenter.getInstance().inital(app);
        XxBaseInfo.gSessionObj = null;
    }

    /** The requests the server got for a call: end of the path, then its "do" or "op" if any ("base login", "role"). */
    private List<StandInServer.Request> got(String call) {
        List<StandInServer.Request> out = new ArrayList<>();
        // Locked while read, as sent() does with the list of messages to the game.
        synchronized (h.server.received) {
            for (StandInServer.Request r : h.server.received) {
                // For example, a request to /xinxin/base with do=login gives "base login"; one to
                // /zs/role with neither do nor op gives "role".
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                // "do" wins when both are present; with neither, what is empty and only the last
                // path segment is compared.
                String what = r.get("do", r.get("op", ""));
                if (call.equals(what.isEmpty() ? name : name + " " + what)) out.add(r);
            }
        }
        return out;
    }

    /** The game asks for a login; in the xinxin build the player types account and password and presses 登录. */
    private void askLogin(String account, String password) throws Exception {
        h.call("accountLogin", "{}");
        h.settle();
        // A null account means the channel build, where no form is filled; the game's request
        // alone starts the login.
        if (account == null) return;
        type("account", account);
        type("password", password);
        click("登录");
        // Lets the login requests and callbacks run before the caller checks them.
        h.settle();
    }

    /** A login that reaches the game (account null: the channel's); its SDKLoginCB values. The notice is closed. */
    private JSONObject login(String account, String password) throws Exception {
        // Counted first so that a second login in the same test returns its own callback, at index
        // before, not the first one.
        int before = sent("SDKLoginCB").size();
        askLogin(account, password);
        assertTrue(h.await(() -> sent("SDKLoginCB").size() > before));
        closeNotice();
        return sent("SDKLoginCB").get(before);
    }

    /** Whether the game's SDK callback logged that line (onPayResult: "pay success", "pay fail", "pay cancel"). */
    private static boolean gameHad(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Unlike logged(), this needs the "tanwan" tag and the whole message, so "pay fail"
            // does not match a longer line.
            if ("tanwan".equals(item.tag) && line.equals(item.msg)) return true;
        }
        return false;
    }

    /** The skin the developer config names (XINXIN_LOGO), read as at the app's start. */
    private static void skin(String logo) {
        XXSDK.getInstance().getSDKParams().put("XINXIN_LOGO", logo);
        // Applied at once, so a skin change in the middle of a test shows on the next ball click.
        ControlCenter.getInstance().inital(RuntimeEnvironment.getApplication());
    }

    private void closeNotice() throws Exception {
        h.settle();
        // The notice may not open, so it is closed only when its button is on screen.
        if (find(0, null, "关闭") != null) click("关闭");
    }

    private void buy() throws Exception {
        // Zeroed before every purchase, so no earlier click's time carries over into this request.
        IsFastClickUtils.lastClickTime = 0L;
        h.call("rechargeMoney", BUY);
        h.settle();
    }

    @Test
    public void loginDialogServerLoginExtLoginThenTheGameAndTheBall() throws Exception {
        h.start();
        askLogin("", "");
        // An empty account is refused locally with a toast, and so is a missing password; the
        // assertion below checks that neither reached the server.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type("account", "player1");
        click("登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(got("base login").isEmpty());

        type("password", "secret1");
        click("登录");
        assertTrue(h.await(() -> sent("SDKLoginCB").size() == 1));
        JSONObject cb = sent("SDKLoginCB").get(0);
        assertEquals(1, cb.getInt("state"));
        assertEquals("10001", cb.getString("userName"));
        // The session id handed to the game is the phpsessid that the extLogin request carried.
        assertEquals(got("base extLogin").get(0).get("phpsessid"), cb.getString("sessionId"));
        assertEquals(1, got("base login").size());
        assertTrue(FloatView.getInstance().isShowing());

        // An extLogin answer without a user id is refused with a message.
        h.server.route("/xinxin/base", r -> "{\"ret\":1,\"msg\":\"ok\",\"userID\":\"\",\"token\":\"t1\"}");
        // Asks for the server login again, now against the route that answers with an empty
        // userID.
        XXSDK.getInstance().loginServer("{}");
        assertTrue(h.await(() -> "账号异常！请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // The refused answer sends no second SDKLoginCB to the game.
        assertEquals(1, sent("SDKLoginCB").size());
    }

    @Test
    public void channelLoginThroughTsdkZsAndTheChannelSdk() throws Exception {
        // Channel id 100 is set before start, so init and login take the channel path.
        channelBuild(100);
        h.start();
        JSONObject cb = login(null, null);
        // No account field is shown in the channel build.
        assertNull(find(0, "account", null));
        String player = got("login").get(0).get("channel_user_id");
        StandInServer.Request ext = got("base extLogin").get(0);
        // mtype carries the channel id set by channelBuild.
        assertEquals("100", ext.get("mtype"));
        // The ZS uid is the fixed prefix joined to the channel user id that the channel login
        // sent, so a channel user "u7" becomes "zschannel1001_u7".
        assertEquals("zschannel1001_" + player, new JSONObject(ext.get("extension")).getString("uid"));
        assertEquals(1, cb.getInt("state"));
        assertEquals("10001", cb.getString("userName"));
        assertTrue(FloatView.getInstance().isShowing());
    }

    @Test
    public void payDialogPaymentAppUnpaidThenPaid() throws Exception {
        h.start();
        login("payer", "pw");
        h.call("onEnterGame", ROLE);
        IsFastClickUtils.lastClickTime = 0L;
        XxConnectSDK.getInstance().sdkPay(h.game, new XXPayParams()); // no role name: no order is asked for
        buy();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付", shadowOf(pay).getTitle());
        // The first order request carries BUY's price and the logged-in account as urN.
        StandInServer.Request order = got("order get_oi").get(0);
        assertEquals("600", order.get("oiM"));
        assertEquals("payer", order.get("urN"));
        assertEquals("3", got("base roleReport").get(0).get("dataType")); // the xinxin build: no ZS report
        assertTrue(got("role").isEmpty());
        click("立即支付");
        // Without setNextPaymentPaid the payment activity returns unpaid, and the game's callback
        // logs "pay cancel".
        assertTrue(h.await(() -> gameHad("pay cancel")));
        assertFalse(pay.isShowing());
        Intent payment = h.started.get(h.started.size() - 1);
        assertEquals(XinxinEndpoints.of(h.server).orders.keySet().iterator().next(), payment.getStringExtra("orderId"));

        PayActivity.setNextPaymentPaid();
        buy();
        click("立即支付");
        // The same flow with a paid result reaches the game as "pay success".
        assertTrue(h.await(() -> gameHad("pay success")));

        // A result without extras while the dialog shows closes it as not paid.
        buy();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        XxConnectSDK.getInstance().onActivityResult(0, Activity.RESULT_OK, new Intent());
        h.settle();
        assertFalse(again.isShowing());
    }

    @Test
    public void payRefusedBeforeLoginAndForAMinor() throws Exception {
        h.start();
        // Buying before any login is refused with a toast and no order request.
        buy();
        assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(got("order get_oi").isEmpty());

        login("minor", "pw");
        // Opens the real-name form; it is filled and submitted before the purchase.
        XxConnectSDK.getInstance().sdkForceVerify(h.game, null);
        type("name", "小明");
        type("idcard", "110101201501011234");
        click("提交");
        h.settle();
        buy();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("防沉迷提示", shadowOf(notice).getTitle());
        assertTrue(notice.isShowing());
        // The anti-addiction notice takes the place of the pay dialog, so no order is stored.
        assertNull(find(0, null, "立即支付"));
        assertTrue(XinxinEndpoints.of(h.server).orders.isEmpty());
    }

    @Test
    public void channelPayThroughZsAndTheChannelSdkUnpaidThenPaid() throws Exception {
        channelBuild(100);
        h.start();
        login(null, null);
        buy();
        // The channel SDK returns unpaid by default, which reaches the game as "pay fail".
        assertTrue(h.await(() -> gameHad("pay fail")));
        StandInServer.Request zsOrder = got("order").get(0);
        assertEquals("600", zsOrder.get("amount"));
        // The ZS order carries the xinxin order id as cp_order_sn, linking the two servers'
        // orders.
        assertEquals(XinxinEndpoints.of(h.server).orders.keySet().iterator().next(), zsOrder.get("cp_order_sn"));
        // The channel build never shows the xinxin pay dialog.
        assertNull(find(0, null, "立即支付"));

        SDKAPI.setNextPaymentPaid(true);
        buy();
        assertTrue(h.await(() -> gameHad("pay success")));
    }

    @Test
    public void rolesReachTheXinxinServerAndSignedToZs() throws Exception {
        channelBuild(100);
        h.start();
        login(null, null);
        String[][] calls = {{"onNewRole", ROLE}, {"onEnterGame", ROLE}, {"onLevelChanged", "{\"curr_level\":11}"}};
        for (int i = 0; i < 3; i++) {
            final int n = i + 1; // one at a time: the reports of one call go out together, in no fixed order with the next
            h.call(calls[i][0], calls[i][1]);
            // Both servers must have one report per call so far before the next call is made.
            assertTrue(h.await(() -> got("role").size() == n && got("base roleReport").size() == n));
        }
        h.settle();
        List<StandInServer.Request> zs = got("role");
        List<StandInServer.Request> xx = got("base roleReport");
        // Per call in order: onNewRole sends ZS event 2 and xinxin dataType 2, onEnterGame 1 and
        // 3, onLevelChanged 3 and 4.
        String[] events = {"2", "1", "3"};
        String[] types = {"2", "3", "4"};
        for (int i = 0; i < 3; i++) {
            assertEquals(events[i], zs.get(i).get("event"));
            // The level change sends only curr_level, yet its reports still carry the balance and
            // name from ROLE.
            assertEquals("100", zs.get(i).get("balance"));
            assertEquals(types[i], xx.get(i).get("dataType"));
            assertEquals("勇者", xx.get(i).get("roleName"));
        }
        // The third ZS report takes its level from onLevelChanged's curr_level, 11.
        assertEquals("11", zs.get(2).get("role_level"));
        assertTrue(logged("submitRoleInfo done"));
        assertFalse(logged("submitRoleInfo failed"));
    }

    @Test
    public void logoutByTheGameThenSwitchAccountFromTheFloatMenu() throws Exception {
        h.start();
        SPUtils.put(h.game, "HIDEFLOAT", true); // the ball hides while the phone lies face down
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the SDK to register its listener, which is checked after
        // login and after logout.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        login("switcher", "pw1");
        assertTrue(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));
        h.call("accountLogout", "{}");
        assertTrue(h.await(() -> logged("onLogoutResult with false")));
        assertEquals(1, got("base logout").size());
        assertFalse(FloatView.getInstance().isShowing());
        // Logout hides the ball and unregisters the listener.
        assertFalse(shadowOf(sensors).hasListener(TurnHideSensorUtils.getInstance()));

        askLogin("switcher", "wrong");
        // A wrong password leaves the game with only its first login callback.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("SDKLoginCB").size());
        type("password", "pw1");
        click("登录");
        assertTrue(h.await(() -> sent("SDKLoginCB").size() == 2));
        closeNotice();

        // Opens the ball's menu, then the user centre, where 切换账号 logs out.
        FloatView.getInstance().getContentView().findViewById(XxUtils.addRInfo("id", "img_floatwindows")).performClick();
        h.settle();
        click("个人中心");
        h.settle();
        click("切换账号");
        assertTrue(h.await(() -> sent("Logout").size() == 1));
        // Switching from the menu calls the server logout a second time and sends Logout to the
        // game.
        assertEquals(2, got("base logout").size());
    }

    @Test
    public void channelLogoutGoesThroughTheChannelSdk() throws Exception {
        channelBuild(100);
        h.start();
        login(null, null);
        h.call("accountLogout", "{}");
        assertTrue(h.await(() -> logged("onLogoutResult with false")));
        // The channel SDK does the logout; neither the xinxin server nor the game hears of it.
        assertTrue(logged("s logout sdk"));
        assertTrue(got("base logout").isEmpty());
        assertTrue(sent("Logout").isEmpty());
    }

    /** The ball's window position. */
    private static int[] at(FloatView ball) {
        // The ball's root view lives in its own window, so the window's x and y are its place on
        // screen.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getContentView().getRootView().getLayoutParams();
        return new int[] {lp.x, lp.y};
    }

    @Test
    public void ballAtTheEdgeSnapsAfterADragShrinksAndOpensTheMenu() throws Exception {
        h.start();
        login("baller", "pw");
        FloatView ball = FloatView.getInstance();
        View button = ball.getContentView().findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        int width = ball.getContentView().getWidth();
        int screen = (int) XxUtils.getScreenWidth(h.game);
        // A new ball starts at the left edge, x 0.
        assertEquals(0, at(ball)[0]);
        long now = SystemClock.uptimeMillis();
        // Down at x 10, moves to 150 and 200, up at 200, all at y 100 with the same timestamps.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_UP, 200}}) {
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], e[1], 100, 0));
        }
        h.settle();
        // After release the ball snaps to the right edge; with a screen 480 wide and a ball 60
        // wide, x is 420.
        assertEquals(screen - width, at(ball)[0]);
        assertEquals(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn"), shadowOf(button.getBackground()).getCreatedFromResId());

        // The thread sleeps in real time before settling; then the button shows the _left drawable
        // and x is past screen - width, so part of the ball lies off screen.
        Thread.sleep(3300);
        h.settle();
        assertEquals(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn_left"), shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(at(ball)[0] > screen - width);
        button.performClick();
        h.settle();
        assertNotNull(find(0, null, "个人中心"));

        // Logged out on the right, another account's ball starts on the left and shrinks there.
        h.call("accountLogout", "{}");
        assertTrue(h.await(() -> logged("onLogoutResult with false")));
        login("baller2", "pw");
        Thread.sleep(3300);
        h.settle();
        // The next account's ball does not keep the old one's right-edge place.
        assertEquals(0, at(FloatView.getInstance())[0]);
    }

    @Test
    public void skinsPickWhatTheNoticeAndTheBallOpen() throws Exception {
        skin("redpacket");
        h.start();
        // With the redpacket skin the notice opens as the skin's web activity with method NOTIC,
        // the first activity started.
        Intent notice = h.started.get(0);
        assertEquals(XxWebActivity_redpacket.class.getName(), notice.getComponent().getClassName());
        assertEquals(MethodConstant.NOTIC, notice.getStringExtra(XxWebActivity_redpacket.EXTRA_METHOD));
        login("skinner", "pw");
        View ball = FloatView.getInstance().getContentView().findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        ball.performClick();
        h.settle();
        Intent page = h.started.get(h.started.size() - 1);
        assertEquals(XxWebActivity_redpacket.class.getName(), page.getComponent().getClassName());
        // The ball opens the same web activity with an empty method, and no menu with 隐藏悬浮球.
        assertEquals("", page.getStringExtra(XxWebActivity_redpacket.EXTRA_METHOD));
        assertNull(find(0, null, "隐藏悬浮球"));
        click("关闭");
        h.settle();

        // Switching to rural changes what the same ball opens: the userCenterDialog fragment.
        skin("rural");
        ball.performClick();
        h.settle();
        assertTrue(h.game.getFragmentManager().findFragmentByTag("userCenterDialog") != null);
        assertNotNull(find(0, null, "切换账号"));
    }

    @Test
    public void noticeAtInitAndAfterLogin() throws Exception {
        // The notice fragment is tagged with its page URL, so the tag finds it.
        String url = "http://" + h.server.host() + "/xinxin/page/notice";
        // launch rather than start, because start would close the notice this test checks.
        h.launch();
        h.settle();
        click("同意");
        h.allowAll();
        assertTrue(h.await(() -> h.game.getFragmentManager().findFragmentByTag(url) != null));
        h.settle();
        assertTrue(((DialogFragment) h.game.getFragmentManager().findFragmentByTag(url)).getDialog().isShowing());
        click("关闭");
        h.settle();
        assertNull(h.game.getFragmentManager().findFragmentByTag(url));
        askLogin("reader", "pw");
        assertTrue(h.await(() -> h.game.getFragmentManager().findFragmentByTag(url) != null));
        // The first news request is made at init; the second, after login, carries the account
        // name.
        assertEquals("reader", got("datas news").get(1).get("userName"));
    }

    @Test
    public void newerSdkPackageDialogOpensItsDownload() throws Exception {
        String url = "http://" + h.server.host() + "/xinxin/page/game-2.0.apk";
        // The server reports a newer version 2 whose package is this URL, so init offers the
        // update.
        XinxinEndpoints.of(h.server).setNewestVersion(2, "2.0", url);
        h.launch();
        h.settle();
        click("同意");
        h.allowAll();
        assertTrue(h.await(() -> find(0, null, "立即更新") != null));
        click("立即更新");
        h.settle();
        // 立即更新 starts a view intent on the package URL.
        Intent download = h.started.get(h.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());
    }
}
