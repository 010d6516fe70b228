/*
 * Checks that an XxHttpUtils request to an address with no listener ends in exactly one onError
 * with code -1, delivered on the main thread. Recorder is a Callback that records each answer and
 * marks those that arrive off the main looper. Its await runs the main looper until an answer
 * arrives or ten seconds pass. tearDown nulls BaseService's DOMAIN so the dead address does not
 * reach later tests.
 */
package com.zennolio.gamesdk.net.http;

import android.os.Looper;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XxHttpUtilsTest {
    @After
    public void tearDown() {
        BaseService.getInstance().DOMAIN = null;
    }

    /** Records what reaches a callback, on which thread. */
    private static class Recorder<T> extends Callback<T> {
        final List<String> events = new ArrayList<>();

        Recorder(Class<T> clazz) {
            super(clazz);
        }

        @Override
        protected void onError(int code, String msg) {
            events.add("error " + code + " " + msg + main());
        }

        @Override
        protected void onNext(T t) {
            events.add("next" + main());
        }

        private static String main() {
            // Returns an empty string on the main looper, so an expected string carries " off
            // main" only when an answer came from another thread.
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

    @Test
    public void noServerGivesMinusOne() throws Exception {
        int port;
        // Binds a server socket to find a free port, then closes it, so the request meets a port
        // with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseService.getInstance().DOMAIN = "127.0.0.1:" + port;
        Recorder<BaseData> r = new Recorder<>(BaseData.class);
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news").build().execute(r);
        // The entry has no " off main" suffix, so the error must be delivered on the main thread.
        assertEquals("[error -1 网络异常，请检查网络]", r.await().events.toString());
    }
}
