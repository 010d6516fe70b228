package com.game.channel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {

    /** The launcher hooks reach the channel's factory, loaded by its name. */
    @Test
    public void testLauncherHooksReachChannelFactory() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ChannelPluginFactory.getDefault().onLauncherCreate(activity);
        ChannelPluginFactory.getDefault().onLauncherNewIntent(new Intent());
        List<String> log = new ArrayList<>();
        // Only messages under the xinxin tag are collected. containsAll ignores their order and
        // any extra lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xinxin")) log.add(item.msg);
        assertTrue(log.toString(), log.containsAll(Arrays.asList(
                "ChannelPluginFactory onLauncherCreate", "ChannelPluginFactory onLauncherNewIntent")));
    }

    /** An exit report without a role id carries the one of the enter-game report. */
    @Test
    public void testExitReportUsesEnterGameRoleId() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("ZS_SERVER", "http://" + server.host() + "/zs");
            ZSGameManager.getInstance().init(app);
            final List<Integer> logins = new ArrayList<>();
            ZSGameSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), new IZSGameCallBack() {
                @Override public void LoginState(int code, ZSUserInfo user) { logins.add(code); }
                @Override public void onInitState(int code, String msg) { }
                @Override public void onLogout(int code) { }
                @Override public void onPayState(int code) { }
            });
            ZSGameSDK.getInstance().login();
            // No role is reported until the login callback has delivered code 1000.
            waitUntil(() -> logins.contains(1000));
            // Data type 3 with role r9 is the enter-game report, which the server records as event
            // 1 (the first assertion below).
            Tsdk.getInstance().submitExtraData(role(3, "r9"));
            waitUntil(() -> roles(server).size() == 1);
            // Type 5 with an empty role id is the exit report. The second assertion expects it as
            // event 4 carrying r9, the id taken from the enter-game report.
            Tsdk.getInstance().submitExtraData(role(5, ""));
            waitUntil(() -> roles(server).size() == 2);
            assertEquals("1 r9", roles(server).get(0));
            assertEquals("4 r9", roles(server).get(1));
        } finally {
            server.stop();
        }
    }

    /** A login asked for before the channel's init succeeded runs when init succeeds. */
    @Test
    public void testLoginBeforeInitRunsAtInitSuccess() throws Exception {
        final List<String> calls = new ArrayList<>();
        BaseSdkAdapter adapter = new BaseSdkAdapter() {
            @Override protected void exit() { }
            @Override protected void getParams(XXSDKParams params) { }
            @Override protected void init() { calls.add("init"); }
            @Override protected void login() { calls.add("login"); }
            @Override protected void logout() { }
            @Override protected void pay(XXPayParams params) { }
        };
        // XXSDK is a shared singleton, so its pluginContext is set to a live Activity by
        // reflection for this test and restored in finally.
        Field context = XXSDK.class.getDeclaredField("pluginContext");
        context.setAccessible(true);
        Object before = context.get(XXSDK.getInstance());
        context.set(XXSDK.getInstance(), Robolectric.buildActivity(Activity.class).setup().get());
        try {
            // A login asked for before init has succeeded only triggers init, as the first
            // assertion shows.
            adapter.loginSDK();
            assertEquals(Arrays.asList("init"), calls);
            // initSucc then runs the login that was held back, so calls becomes init followed by
            // login.
            adapter.initSucc();
            assertEquals(Arrays.asList("init", "login"), calls);
        } finally {
            context.set(XXSDK.getInstance(), before);
        }
    }

    private static XXUserExtraData role(int type, String roleId) {
        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(type);
        data.setRoleID(roleId);
        data.setRoleName("hero");
        data.setRoleLevel("3");
        data.setServerID("1");
        data.setServerName("s1");
        return data;
    }

    /** "event role_id" of each role report the server received. */
    private static List<String> roles(StandInServer server) {
        List<String> found = new ArrayList<>();
        // The scan holds server.received's monitor, so it does not race other code that
        // synchronizes on the same list.
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                if (r.path.equals("/zs/role")) found.add(r.get("event") + " " + r.get("role_id"));
            }
        }
        return found;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of one looper idle plus 20 ms of sleep, about 6 s, before the final
        // check fails with "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
