/*
 * Launches AppActivity through the GameHarness rule and checks what the game start triggers and
 * how the activity answers calls from the game side. The tests cover the update request, agreement
 * and permission prompts, init, status messages, asset copying after an APK update, the back-key
 * dialogs, agreement links, restart modes, APK update download and crash hand-over. Host.call
 * delivers a named call with JSON arguments, and sent(name) returns the JSON messages sent back
 * under that name. logged, shown and click work on log lines and visible text, and asked scans the
 * harness server's requests by their do parameter.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.GameHarness.logged;
import static org.cocos2dx.cpp.GameHarness.sent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.host.Host.call;
import static standin.host.Host.click;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.Host;
import standin.server.StandInServer;

/** The jobs that start with the game (with Bugly's crash hand-over), through AppActivity as launched. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public final GameHarness h = new GameHarness();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * True once any request received by the harness server carried this do value. The scan holds
     * the list's lock.
     */
    private boolean asked(String doName) {
        synchronized (h.server.received) {
            for (StandInServer.Request r : h.server.received) if (doName.equals(r.get("do"))) return true;
        }
        return false;
    }

    private static boolean shown(String text) {
        return Host.find(0, null, text) != null;
    }

    /**
     * getShownDialogs also returns dialogs that were dismissed, so only those still showing are
     * counted.
     */
    private static long dialogsOpen() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /**
     * A negative type removes the active network. Otherwise a connected NetworkInfo with the given
     * type and subtype is set, for example network(TYPE_MOBILE, NETWORK_TYPE_LTE).
     */
    private void network(int type, int subtype) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Returns null when no agreement fragment with the NbxProtectDialog tag is attached.
     */
    private static Fragment protect(AppActivity game) {
        return game.getFragmentManager().findFragmentByTag("NbxProtectDialog");
    }

    @Test
    public void firstStartAgreesAsksPermissionsAndInits() throws Exception {
        AppActivity game = h.launch();
        h.settle();
        assertTrue(asked("update"));
        // On a first start the agreement fragment shows, and INSTALL_TREATY stays empty until the
        // agree text is clicked.
        assertNotNull(protect(game));
        assertEquals("", SPUtils.get(game, "INSTALL_TREATY", ""));
        click("同意");
        assertNotEquals("", SPUtils.get(game, "INSTALL_TREATY", ""));
        h.settle();
        // The three permission explanations must appear in this order, and each is allowed before
        // the next one is checked.
        for (String title : new String[] {"设备信息权限", "存储权限", "消息通知"}) {
            assertTrue(title, shown(title));
            click("允许");
            h.settle();
        }
        assertEquals(PackageManager.PERMISSION_GRANTED, game.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(h.await(() -> logged("init onInitResult success,resultCode is 1")));
        h.settle();
        // Each request named here must have reached the server after init.
        for (String call : new String[] {"login", "activation", "news", "version"}) assertTrue(call, asked(call));
        // The init success line must appear exactly once, so init must not run twice.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> "init onInitResult success,resultCode is 1".equals(l.msg)).count());
        assertTrue(logged("crash report on for app"));
        // The first recvData message must carry versionCode, package and channelId, compared here
        // as one joined string.
        JSONObject data = sent("recvData").get(0);
        assertEquals("1 com.zennolio.emptyapk 5549", data.optInt("versionCode") + " " + data.optString("package")
                + " " + data.optString("channelId"));
    }

    @Test
    public void laterStartSkipsTheAgreement() throws Exception {
        // A stored agreement plus a game channel id of 7 in the meta-data make this a later start.
        SPUtils.put(app, "INSTALL_TREATY", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("XINXIN_GAME_CHANNEL_ID", "7");
        AppActivity.appActivity = null; // as in a new process
        AppActivity game = h.launch();
        // For this setup the launch writes cID.txt in the files dir with the content 26.
        assertEquals("26", new String(Files.readAllBytes(new File(game.getFilesDir(), "cID.txt").toPath()), StandardCharsets.UTF_8));
        h.allowAll();
        // No agreement fragment is expected when the agreement was stored earlier.
        assertNull(protect(game));
        assertTrue(h.await(() -> logged("init onInitResult success,resultCode is 1")));
    }

    @Test
    public void noNetworkAtStartShowsTheErrorWhoseButtonEndsTheApp() throws Exception {
        // With no active network at launch, the expected result is the error dialog and no update
        // request.
        network(-1, 0);
        AppActivity game = h.launch();
        h.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常，请检查网络", shadowOf(dialog).getMessage());
        assertFalse(asked("update"));
        // Clicking the dialog's button must end the process with status 0, and the activity must
        // then be finishing.
        assertEquals(0, Host.exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(game.isFinishing());
    }

    @Test
    public void statusReachesTheGame() throws Exception {
        h.launch();
        h.settle();
        call("appLaunchNotify", "{\"needUDID\":1}");
        call("initNativeFunc", "{}");
        // Sets wifi as the active network before the connectivity broadcast.
        network(ConnectivityManager.TYPE_WIFI, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // Two identical battery broadcasts are sent on purpose, since each one is expected to
        // produce its own message.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        h.settle();
        call("accountLogin", "{}");
        h.settle();
        // Two recvData messages are expected by the end.
        assertEquals(2, sent("recvData").size());
        // The NativeStatusChanged messages start with battery 0, followed by one message per
        // battery broadcast at level 57, with network 0 throughout.
        assertEquals("[{\"network\":0,\"battery\":0}, {\"network\":0,\"battery\":57}, {\"network\":0,\"battery\":57}]",
                sent("NativeStatusChanged").toString());
        // Exactly one WifiMacRecv message is expected.
        assertEquals(1, sent("WifiMacRecv").size());
    }

    @Test
    public void connectionTypeByNetwork() {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(3, AppActivity.getConnectedType(app));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(2, AppActivity.getConnectedType(app));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals(1, AppActivity.getConnectedType(app));
        network(-1, 0);
        assertEquals(-1, AppActivity.getConnectedType(app));
    }

    @Test
    public void assetsCopiedAfterAnApkUpdate() throws Exception {
        AppActivity game = h.launch();
        File trace = new File(game.getFilesDir(), "apk_updated");
        // An apk_updated trace file with traceVer 0 must make initNativeFunc send exactly one
        // requestCopyAsset to the game.
        Files.write(trace.toPath(), "{\"traceVer\":0}".getBytes(StandardCharsets.UTF_8));
        call("initNativeFunc", "{}");
        h.settle();
        assertEquals(1, sent("requestCopyAsset").size());
        // The game's reply lists the folders as a JSON array string nested inside JSON. After the
        // copy, a file from each folder exists under the files dir, copyAssetCompleted is sent
        // once, and the trace reads 1.
        call("responseCopyAsset", "{\"copyDirs\":\"[\\\"/images\\\",\\\"/webkit\\\"]\"}");
        h.settle();
        assertTrue(new File(game.getFilesDir(), "images/clock_font.png").isFile());
        assertTrue(new File(game.getFilesDir(), "webkit/android-weberror.png").isFile());
        assertEquals(1, sent("copyAssetCompleted").size());
        assertEquals(1, game.readApkUpdateTrace());
    }

    @Test
    public void firstTraceIsRecordedWithoutACopy() throws Exception {
        AppActivity game = h.launch();
        call("initNativeFunc", "{}");
        // Without a trace file, two initNativeFunc calls must record trace 1 and never request a
        // copy.
        call("initNativeFunc", "{}");
        h.settle();
        assertEquals(1, game.readApkUpdateTrace());
        assertTrue(sent("requestCopyAsset").isEmpty());
    }

    @Test
    public void backShowsTheSdkThenTheGameExitDialog() throws Exception {
        AppActivity game = h.start();
        // The first back key opens exactly one dialog, the SDK's prompt. Cancelling it closes
        // every dialog and keeps the game running.
        Host.key("BACK");
        h.settle();
        assertEquals(1, dialogsOpen());
        assertTrue(shown("确定要离开游戏吗？"));
        click("取消");
        h.settle();
        assertEquals(0, dialogsOpen());
        assertFalse(game.isFinishing());
        // A second back key, confirmed, leads to the game's own exit dialog, whose confirm must
        // exit with status 0 and finish the activity.
        Host.key("BACK");
        h.settle();
        click("确定");
        h.settle();
        assertTrue(shown("确定要退出游戏吗？"));
        assertEquals(0, Host.exitStatus(() -> {
            click("确定");
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutTheSdkExitDialogBackGoesToTheGameDialog() throws Exception {
        // XINXIN_SHOW_EXIT_DIALOG set to false skips the SDK prompt, so back goes straight to the
        // game's dialog, and its return button keeps the game running.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("XINXIN_SHOW_EXIT_DIALOG", false);
        AppActivity game = h.start();
        Host.key("BACK");
        h.settle();
        assertFalse(shown("确定要离开游戏吗？"));
        assertTrue(shown("确定要退出游戏吗？"));
        click("返回");
        h.settle();
        assertFalse(game.isFinishing());
    }

    private static View byId(View root, String name) {
        // Resolves the id by name with getIdentifier in the view's package, then searches under
        // root.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static boolean onTop(View view) {
        // True when the view is its parent's last child, the one drawn on top. The parent must be
        // a ViewGroup, or the cast throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        return parent.getChildAt(parent.getChildCount() - 1) == view;
    }

    @Test
    public void userAgreementLinksOpenInTheWebViewAndBackReturnsToTheText() throws Exception {
        AppActivity game = h.start();
        // The userAgreement call opens the agreement fragment with its title, text and web view.
        call("userAgreement", "{}");
        h.settle();
        View dialog = protect(game).getView();
        assertEquals("用户协议", ((TextView) byId(dialog, "nbx_first_activity_title")).getText().toString());
        TextView content = (TextView) byId(dialog, "nbx_first_activity_content");
        WebView web = (WebView) byId(dialog, "nbx_first_activity_web");
        Spanned text = (Spanned) content.getText();
        List<String> opened = new ArrayList<>();
        // Clicks every link span in the text, in order. Each must load a URL into the web view and
        // bring it to the top. The back icon must then put the text on top again and hide itself.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            opened.add(shadowOf(web).getLastLoadedUrl());
            assertTrue(onTop(web));
            byId(dialog, "nbx_iv_back").performClick();
            assertFalse(onTop(web));
            assertEquals(View.GONE, byId(dialog, "nbx_iv_back").getVisibility());
        }
        String page = "http://" + h.server.host() + "/xinxin/page/";
        // The two links must open the user agreement and privacy agreement pages on the harness
        // server, in that order.
        assertEquals(Arrays.asList(page + "user_agreement", page + "privacy_agreement"), opened);
    }

    @Test
    public void restartHotAndCold() throws Exception {
        AppActivity game = h.launch();
        h.settle();
        // Hot restart must send Logout once and keep the activity alive.
        call("restartGame", "{\"restartMode\":\"hot\"}");
        assertTrue(h.await(() -> sent("Logout").size() == 1));
        assertFalse(game.isFinishing());
        // Cold restart must exit with status 0, finish the activity and start AppActivity again
        // with FLAG_ACTIVITY_CLEAR_TOP set.
        assertEquals(0, Host.exitStatus(() -> call("restartGame", "{\"restartMode\":\"cold\"}")));
        assertTrue(game.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Routes version.json to an update with version code 2 whose download URL is game.apk on the
     * same server. It returns the checkApkUpdate argument that points at version.json. The APK
     * route itself is left to each test, so a test can make the download fail.
     */
    private String serveUpdate() {
        h.server.route("/apk/version.json", r -> "{\"update_url\":\"http://" + h.server.host() + "/apk/game.apk\","
                + "\"update_ver_code\":2,\"update_ver_name\":\"1.1\",\"update_content\":\"新版本\"}");
        return "{\"apkVerUrl\":\"http://" + h.server.host() + "/apk/version.json\"}";
    }

    private void assertInstalled() throws Exception {
        // Waits for the first intent the harness recorded as started. It must be a VIEW with the
        // APK MIME type whose file holds the served body, APK.
        assertTrue(h.await(() -> !h.started.isEmpty()));
        Intent install = h.started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void newerApkIsOfferedDownloadedAndInstalled() throws Exception {
        h.launch();
        // The APK route exists before the update check, so the first download succeeds.
        h.server.route("/apk/game.apk", r -> "APK");
        call("checkApkUpdate", serveUpdate());
        assertTrue(h.await(() -> shown("发现新版本 1.1")));
        click("立即更新");
        assertInstalled();
    }

    @Test
    public void downloadErrorOffersARetryThatInstallsWithoutAsking() throws Exception {
        h.launch();
        call("checkApkUpdate", serveUpdate());
        // With no APK route the first download fails and shows the retry message. Once the route
        // is added, retry installs without showing the update offer again.
        assertTrue(h.await(() -> shown("立即更新")));
        click("立即更新");
        assertTrue(h.await(() -> shown("网络连接异常，请重试！")));
        h.server.route("/apk/game.apk", r -> "APK");
        click("重试");
        assertInstalled();
        assertFalse(shown("立即更新"));
    }

    @Test
    public void buglyHandsAJavaCrashToTheGamesCallback() throws Exception {
        h.start();
        // An uncaught exception on a plain thread must reach the game's crash callback. The two
        // log lines carry the crash type, error class and message, and the extra data.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        assertTrue(logged("LeiJun: R U OK: \ncrashType:0,\nerrorType:java.lang.IllegalStateException,\nerrorMessage:boom"));
        assertTrue(logged("extra data: Extra data."));
    }
}
