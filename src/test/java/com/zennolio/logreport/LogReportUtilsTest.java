/*
 * Drives LogReportUtils' default instance and checks what reaches BusReporter and which crash logs
 * reach the test server. setUp points BaseService at a fresh StandInServer, puts XINXIN_CHANNELID
 * 5005 into the package meta-data and clears BusReporter.EVENTS. The crash tests save a crash with
 * XxCrashHandlerInfoUtils and call onCreateReport. waitFor then runs the main looper while the
 * upload completes, and errorLogs reads the requests the server received.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        BaseService.getInstance().DOMAIN = server.host();
        // a channel build: only there is a stored crash uploaded
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("XINXIN_CHANNELID", 5005);
        BusReporter.EVENTS.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Events reach the registered reporters; the launcher events stop at the adapter. */
    @Test
    public void testEventsReachReporters() {
        LogReportUtils reports = LogReportUtils.getDefault();
        reports.onReport("SDK_SESSION_START", null);
        LoginReturn user = new LoginReturn();
        user.setUname("u1");
        reports.onLoginReport(user);
        XXPayParams pay = new XXPayParams();
        pay.setProductId("p1");
        reports.onPayReport(pay, true);
        // The activity is built but not created. The expected list has no entry for this call, so
        // it holds just the three reports in call order.
        reports.onLauncherCreateReport(Robolectric.buildActivity(Activity.class).get());
        assertEquals(Arrays.asList("report SDK_SESSION_START", "login u1", "pay p1 true"), BusReporter.EVENTS);
    }

    /** A stored crash is uploaded once, then deleted. */
    @Test
    public void testStoredCrashUploadedOnceThenDeleted() throws Exception {
        XxCrashHandlerInfoUtils.saveCrashHandlerInfo(app, "java.lang.IllegalStateException: boom");
        LogReportUtils.getDefault().onCreateReport(app, null);
        // Waits up to 5 s for the stored crash to be cleared, which happens only after the upload.
        waitFor(() -> XxCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty(), 5000);
        LogReportUtils.getDefault().onCreateReport(app, null);
        // A condition that never holds turns waitFor into a plain 300 ms wait that still runs the
        // looper. A second upload triggered by the second create would show up as a second entry.
        waitFor(() -> false, 300);
        assertEquals(Arrays.asList("3 java.lang.IllegalStateException: boom"), errorLogs());
        assertEquals("", XxCrashHandlerInfoUtils.getCrashHandlerInfo(app));
        // Both onCreateReport calls reach the reporter, even though only the first one uploads.
        assertEquals(Arrays.asList("create", "create"), BusReporter.EVENTS);
    }

    /** A refused upload keeps the crash for the next start. */
    @Test
    public void testRefusedUploadKeepsCrash() throws Exception {
        // Routes the errorlog path to a reply with ret 0. The code must treat that reply as
        // refused and keep the crash stored.
        server.route("/xinxin/errorlog", request -> "{\"ret\":0,\"msg\":\"refused\"}");
        XxCrashHandlerInfoUtils.saveCrashHandlerInfo(app, "crash");
        LogReportUtils.getDefault().onCreateReport(app, null);
        waitFor(() -> errorLogs().size() == 1, 5000);
        waitFor(() -> false, 300);
        assertEquals(Arrays.asList("3 crash"), errorLogs());
        assertEquals("crash", XxCrashHandlerInfoUtils.getCrashHandlerInfo(app));
    }

    /** "type msg" of each error log the server received. */
    private List<String> errorLogs() {
        List<String> found = new ArrayList<>();
        // Iterates while holding server.received's own lock, so adds made under that lock cannot
        // interleave with the loop.
        synchronized (server.received) {
            for (StandInServer.Request r : server.received) {
                // Each entry is built from the request's type and msg parameters, for example "3
                // crash".
                if (r.path.equals("/xinxin/errorlog")) found.add(r.get("type") + " " + r.get("msg"));
            }
        }
        return found;
    }

    /**
     * Returns nothing once done holds or the time runs out, so callers assert on their own
     * afterwards. Each pass runs the main looper and then sleeps 20 ms.
     */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
