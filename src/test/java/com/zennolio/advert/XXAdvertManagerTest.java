/*
 * Drives XXAdvertManager's shared instance through one showAdvert call on a Robolectric activity.
 * The test records every callback in a list, then alternately advances the main looper and sleeps
 * until a close arrives or ten seconds pass. It then checks the exact order of the events and that
 * the retry lines for init and load were logged under the xinxinAdv tag.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XXAdvertManagerTest {

    /** The test advert fails init and load once each; the retries reach play, reward and close. */
    @Test
    public void testAdvertIsRetriedAndPlayedToTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends a short tag, and the reward entry includes the reward's JSON, so
        // one list comparison checks both the order and the payloads.
        final List<String> events = new ArrayList<>();
        XXAdvertManager.getInstance().showAdvert(activity, new XXAdvertCallback() {
            @Override public void onInit() { events.add("init"); }
            @Override public void onLoad() { events.add("load"); }
            @Override public void onPlayStart() { events.add("start"); }
            @Override public void onPlayComplete() { events.add("complete"); }
            @Override public void onReward(XXReward reward) { events.add("reward " + reward.toJsonStr()); }
            @Override public void onAdvertClose() { events.add("close"); }
            @Override public void onError(int code, String msg) { events.add("error " + code); }
        });
        // the load retry waits on a real timer thread, so real time passes too
        long end = System.currentTimeMillis() + 10000;
        // The loop ends when close is recorded or the wall-clock limit passes, so a stalled advert
        // fails at the assertEquals below instead of hanging the run.
        while (!events.contains("close") && System.currentTimeMillis() < end) {
            // Each pass moves the paused main looper's clock on by 250 ms so delayed posts run,
            // and the 20 ms sleep gives the timer thread time to post its work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("init", "load", "start", "complete",
                "reward {\"amount\":0,\"name\":null}", "close"), events);
        List<String> log = new ArrayList<>();
        // Only messages logged under the xinxinAdv tag are gathered; containsAll accepts extra
        // lines in any order, and the whole list becomes the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xinxinAdv")) log.add(item.msg);
        assertTrue(log.toString(), log.containsAll(Arrays.asList(
                "advert retry init count: 1", "advert retry load count: 1")));
    }
}
