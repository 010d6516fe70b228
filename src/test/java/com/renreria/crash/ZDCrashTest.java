package com.renreria.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renreria.crash.model.CrashMsgBean;
import com.renreria.crash.util.FileIODriver;
import com.renreria.crash.util.FileIOUtils;
import com.renreria.crash.util.JsonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.CrashEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZDCrashTest {

    private StandInServer server;
    private Activity activity;
    private File tombstone;
    /**
     * Platform 2 and SDK version 3.8.1 are what the report test expects back as platform_id and
     * sdkversion.
     */
    private final CrashConfig config = new CrashConfig.Builder().setPlatform(2).setSdkVersion("3.8.1").build();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "tombstones");
        dir.mkdirs();
        tombstone = new File(dir, "tombstone_0001.native.xcrash");
        // The abort message 'boom' is expected back as exceptionname, and the backtrace line,
        // form-encoded, inside content.
        Files.write(tombstone.toPath(), ("Crash type: 'native'\npid: 4242, tid: 4242, name: GLThread\n"
                + "Abort message: 'boom'\n\nbacktrace:\n    #00 pc 00012a4 /data/app/libgame.so (crash+4)\n\n"
                + "stack:\n    7ff0a000  00000000\n\n").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void reportTo(String path) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("ZDCRASH_URL", "http://" + server.host() + path);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and fails if the condition still does not
     * hold. Unlike the other waits it does not idle the main looper.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(50);
        assertTrue(done.call());
    }

    private CrashMsgBean saved() {
        String text = FileIOUtils.getInstance().read(activity,
                new FileIODriver.Builder().setFileName("crashhardwaremsg.ini").build());
        return JsonUtils.fromJson(text, CrashMsgBean.class);
    }

    @Test
    public void pendingTombstoneIsReportedSignedAndDeleted() throws Exception {
        reportTo("/crash/report");
        ZDCrash.getInstance().init(activity, config);
        // The device info is saved during init, and its available memory must parse as a
        // non-negative number.
        assertTrue(Long.parseLong(saved().getMemoryAvailable()) >= 0);

        // The tombstone's deletion marks the report as done.
        await(() -> !tombstone.exists());
        Map<String, String> report = CrashEndpoints.reports(server).get(0);
        assertEquals("2", report.get("exceptiontype"));
        assertEquals("2", report.get("platform_id"));
        assertEquals("3.8.1", report.get("sdkversion"));
        assertEquals("boom", report.get("exceptionname"));
        // %23 and + are the form encoding of # and of a space, so content holds the backtrace line
        // encoded.
        assertTrue(report.get("content").contains("%2300+pc+00012a4"));
    }

    @Test
    public void failedReportKeepsTombstone() throws Exception {
        reportTo("/crash/missing");
        ZDCrash.getInstance().init(activity, config);

        // Three tries (the task's repeat count), each one sent.
        await(() -> ShadowLog.getLogsForTag(Logger.TAG).stream().filter(l -> l.msg.startsWith("crash report failed")).count() == 3);
        // After the failed tries the tombstone stays on disk and the server holds no report.
        assertTrue(tombstone.exists());
        assertEquals(0, CrashEndpoints.reports(server).size());
    }

    @Test
    public void javaCrashIsSavedThenHandedOn() {
        Throwable[] handedOn = new Throwable[2];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Stands in as the earlier default handler: handedOn[0] shows the crash was passed on, and
        // handedOn[1] records the config callback.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            // With no tombstone left, init has no native report to send during this test.
            tombstone.delete();
            ZDCrash.getInstance().init(activity, new CrashConfig.Builder()
                    .setExceptionCallback(e -> handedOn[1] = e).build());
            IllegalStateException crash = new IllegalStateException("bad state");
            // Calls the handler that init installed, as the runtime would for an uncaught crash on
            // a thread named worker.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);

            assertTrue(saved().getStack().contains("bad state"));
            assertEquals("worker", saved().getThreadName());
            assertSame(crash, handedOn[1]);
            assertSame(crash, handedOn[0]);
        } finally {
            // The earlier handler is restored so that later tests in the same JVM are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
