package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.easyndk.classes.AndroidNDKHelper;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.floatView.FloatView;

import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.host.Host;
import standin.server.StandInServer;

/**
 * Test rule for the jobs that start with the game: the stand-in server on a free port with the app pointed at it
 * (XINXIN_DOMAIN, ZS_SERVER, ZDCRASH_URL), AppActivity started from the launcher intent (Host), the game's side
 * through AndroidNDKHelper. Each test starts with a fresh XxConnectSDK; afterwards the activities are ended and the
 * static state put back (open dialogs, messages to the game, Bugly's uncaught-exception handler, update strategy).
 */
public class GameHarness extends Host implements TestRule {
    public StandInServer server;
    public AppActivity game;

    @Override
    public Statement apply(final Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                server = StandInServer.start(0);
                Application app = RuntimeEnvironment.getApplication();
                XXSDK.getInstance().getSDKParams().put("XINXIN_DOMAIN", server.host());
                Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData;
                meta.putString("ZS_SERVER", "http://" + server.host() + "/zs");
                meta.putString("ZDCRASH_URL", "http://" + server.host() + "/crash/report");
                ZSGameManager.getInstance().init(app); // reads ZS_* again, as the application's onCreate did
                AndroidNDKHelper.SENT.clear();
                freshSdk();
                try {
                    base.evaluate();
                } finally {
                    FloatView.getInstance().onDestroyFloatView();
                    freshSdk();
                    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                        if (dialog.isShowing()) dialog.dismiss(); // singletons ask isShowing() of their dialogs
                    }
                    finishAll();
                    server.stop();
                    AndroidNDKHelper.SENT.clear();
                    AndroidNDKHelper.SetNDKReceiver(null);
                    AndroidNDKHelper.SetUserData(null);
                    Thread.setDefaultUncaughtExceptionHandler(handler);
                    UpdateConfig.getConfig().strategy(null);
                }
            }
        };
    }

    /** A new XxConnectSDK, and none of the old ones listening to XXSDK (each init adds its instance's listener). */
    private static void freshSdk() throws ReflectiveOperationException {
        Field sdk = XxConnectSDK.class.getDeclaredField("mInstance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        Field listeners = XXSDK.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(XXSDK.getInstance())).clear();
    }

    /** Starts AppActivity from the launcher intent. */
    @Override
    public AppActivity launch() throws ClassNotFoundException {
        game = (AppActivity) super.launch();
        return game;
    }

    /** First run to the end of init: launch, agree, allow every permission, close the notice. */
    public AppActivity start() throws Exception {
        launch();
        settle();
        click("同意");
        allowAll();
        if (!await(() -> logged("init onInitResult success,resultCode is 1"))) throw new AssertionError("no init");
        if (!await(() -> find(0, null, "关闭") != null)) throw new AssertionError("no notice");
        click("关闭");
        settle();
        return game;
    }

    /** Allows each permission the app asks for, one dialog after the other. */
    public void allowAll() throws Exception {
        settle();
        while (find(0, null, "允许") != null) {
            click("允许");
            settle();
        }
    }

    /** The values of the messages sent to the game under that name, in order. */
    public static List<JSONObject> sent(String name) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (AndroidNDKHelper.SENT) {
            for (JSONObject m : AndroidNDKHelper.SENT) {
                if (name.equals(m.optString("calling_method_name"))) out.add(m.optJSONObject("calling_method_params"));
            }
        }
        return out;
    }

    /** Whether a log line holds that text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }
}
