/*
 * Checks which SdkLog calls write while debug output is off and on, using the lines Robolectric's
 * ShadowLog recorded.
 */
package com.tellerel.gamesdk.common.utils_base.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkLogTest {

    /** "tag/level/first line" of each line logged. */
    private static List<String> lines() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the first line of each message is kept, so an entry spanning several lines
            // counts once.
            out.add(item.tag + "/" + item.type + "/" + item.msg.split("\n")[0]);
        }
        return out;
    }

    @Test
    public void debugEnabledGatesOnlyTheDebugMethods() {
        ShadowLog.clear();
        SdkLog.setDebugEnabled(false);
        SdkLog.info("hello");
        SdkLog.debug("hidden");
        SdkLog.error("hidden");
        SdkLog.warn2("hidden");
        // The Object overload writes even with debug off, at DEBUG level under SYSDK, unlike
        // debug(String).
        SdkLog.debug((Object) "always");
        SdkLog.warn("W", "careful");
        SdkLog.setDebugEnabled(true);
        SdkLog.debug("shown");
        // error with a tag writes under that tag at INFO level, as the expected list shows. The
        // verbose2(null) call after it adds no line.
        SdkLog.error("E", "bad");
        SdkLog.verbose2(null);

        assertEquals(Arrays.asList("SYSDK/" + Log.INFO + "/hello", "SYSDK/" + Log.DEBUG + "/always",
                "W/" + Log.WARN + "/careful", "SYSDK/" + Log.INFO + "/shown", "E/" + Log.INFO + "/bad"), lines());
    }
}
