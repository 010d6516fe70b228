package com.zennolio.oaidhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> answers = new ArrayList<>();

    private void load() {
        new OaidHelper((support, oaid, vaid, aaid) -> answers.add(new Object[]{support, oaid, vaid, aaid}),
                getClass().getClassLoader()).init(context).loadOaid(context);
    }

    @Test
    public void deviceIdServiceGivesOaid() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d7e3b846");
        load();
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0)[0]);
        assertNotNull(answers.get(0)[1]);
        assertNotEquals(answers.get(0)[1], answers.get(0)[2]);
    }

    @Test
    public void unsupportedDeviceFailsOnce() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        load();
        assertEquals(1, answers.size());
        assertArrayEquals(new Object[]{false, null, null, null}, answers.get(0));
    }
}
