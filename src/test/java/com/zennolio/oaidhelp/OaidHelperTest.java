/*
 * Calls DeviceUtils.getOAUID with an IGetter that records each answer, and checks that one call
 * yields exactly one answer. The ANDROID_ID written to Settings.Secure decides the case. A
 * non-empty id must give one success with a non-blank oaid, and an empty one must give one failure
 * with the unsupported message.
 */
package com.zennolio.oaidhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.xx.commom.gid.DeviceUtils;
import com.xx.commom.gid.IGetter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeviceUtils.getOAUID through OaidHelper and the device-id SDK. */
@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();

    private void load() {
        DeviceUtils.getOAUID(context, new IGetter() {
            @Override
            public void onOAUIDGetSuccess(String oaid) {
                answers.add("success " + oaid);
            }

            @Override
            public void onOAUIDGetFail(Exception error) {
                answers.add("fail " + error.getMessage());
            }
        });
    }

    @Test
    public void deviceIdServiceGivesOaid() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d7e3b846");
        load();
        // The count is checked right after load returns, so the answer must be delivered before
        // getOAUID returns, and only once.
        assertEquals(1, answers.size());
        // Only the shape is checked: "success", one space, then non-whitespace characters. The
        // answer itself is the failure message.
        assertTrue(answers.get(0), answers.get(0).matches("success \\S+"));
    }

    @Test
    public void unsupportedDeviceFailsOnce() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        load();
        assertEquals(1, answers.size());
        assertEquals("fail oaid not supported", answers.get(0));
    }
}
