package com.selrenix.zssuper.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The ZS SDK as ZSInit and ZSPay use it: channel stand-in plus ZS endpoints of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ZSGameSDKTest {

    private StandInServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    private final IZSGameCallBack callBack = new IZSGameCallBack() {
        @Override
        public void LoginState(int code, ZSUserInfo u) {
            // With a null user only the code is written, e.g. "login 1001".
            results.add("login " + code + (u == null ? "" : " " + u.getPublish_user_id() + " " + u.getCp_user_token()));
        }

        @Override
        public void onInitState(int code, String msg) {
            results.add("init " + code);
        }

        @Override
        public void onLogout(int code) {
            results.add("logout " + code);
        }

        @Override
        public void onPayState(int code) {
            results.add("pay " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        setMeta("ZS_SERVER", "http://" + server.host() + "/zs");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setMeta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString(key, value);
        // ZSGameManager.init is called again after each change, so it sees the meta-data as it now
        // stands.
        ZSGameManager.getInstance().init(app);
    }

    /** Runs the main looper until the n-th result arrives; returns it. */
    private String result(int n) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. If fewer than n results came by then, get throws
        // IndexOutOfBoundsException instead of failing an assertion.
        for (int i = 0; i < 500 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(n - 1);
    }

    @Test
    public void badSignIsRefusedAndLoginFails() throws Exception {
        // Init still reports 1 with the wrong key. The key only shows up when login is answered
        // with 1001.
        setMeta("ZS_CLIENT_KEY", "wrongkey");
        ZSGameSDK.getInstance().init(activity, callBack);
        assertEquals("init 1", result(1));
        ZSGameSDK.getInstance().login();
        assertEquals("login 1001", result(2));
    }
}
