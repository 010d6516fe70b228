package com.zennolio.gamesdk.net.http;

import android.os.Looper;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XxHttpUtilsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        BaseService.getInstance().DOMAIN = server.host();
    }

    @After
    public void tearDown() {
        BaseService.getInstance().DOMAIN = null;
        server.stop();
    }

    /** Records what reaches a callback, on which thread. */
    private static class Recorder<T> extends Callback<T> {
        final List<String> events = new ArrayList<>();
        T data;

        Recorder(Class<T> clazz) {
            super(clazz);
        }

        @Override
        protected void onError(int code, String msg) {
            events.add("error " + code + " " + msg + main());
        }

        @Override
        protected void onNext(T t) {
            data = t;
            events.add("next" + main());
        }

        @Override
        public void onErrorBySm(T t) {
            data = t;
            events.add("sm" + main());
        }

        private static String main() {
            return Looper.myLooper() == Looper.getMainLooper() ? "" : " off main";
        }

        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (events.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private Recorder<LoginReturn> login(String password) throws InterruptedException {
        Recorder<LoginReturn> r = new Recorder<>(LoginReturn.class);
        XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", "ann").addParams("password", password).build().execute(r);
        return r.await();
    }

    @Test
    public void answersReachTheCallbackByRet() throws Exception {
        Recorder<LoginReturn> ok = login("secret");
        assertEquals("[next]", ok.events.toString());
        assertEquals("ann", ok.data.getUname());
        assertEquals(32, ok.data.getSessionid().length());

        assertEquals("[error -2 账号或密码错误]", login("wrong").events.toString());

        // a minor's order is refused by the real-name rule: -100002
        Recorder<BaseData> realName = new Recorder<>(BaseData.class);
        XxHttpUtils.getInstance().postBASE_URL().addDo("realName").addParams("uname", "ann")
                .addParams("name", "安").addParams("idcard", "110101201501010011").build().execute(realName);
        assertEquals("[next]", realName.await().events.toString());
        Recorder<BaseData> order = new Recorder<>(BaseData.class);
        XxHttpUtils.getInstance().postURL_ORDER_URL().addParams("op", "get_oi").addParams("urN", "ann")
                .addParams("uri", ok.data.getUid()).addParams("oiM", "600").build().execute(order);
        assertEquals("[sm]", order.await().events.toString());
        assertEquals("未成年人暂不支持充值", order.data.getMsg());
    }

    @Test
    public void noServerGivesMinusOne() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseService.getInstance().DOMAIN = "127.0.0.1:" + port;
        Recorder<BaseData> r = new Recorder<>(BaseData.class);
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news").build().execute(r);
        assertEquals("[error -1 网络异常，请检查网络]", r.await().events.toString());
    }
}
