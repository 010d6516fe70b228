/*
 * Checks that BaseService builds its domain list from XXSDK's XINXIN_DOMAIN setting once DOMAIN is
 * null, and that its URLs use the first entry. Because an entry added to the returned list appears
 * on the next call, getDOMAINS keeps returning the same list. A changed setting replaces that list
 * with one holding only the new value.
 */
package com.zennolio.gamesdk.net.service;

import android.app.Application;

import com.zennolio.game.sdk.XXSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    @Test
    public void domainListStartsFromTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Attaches the SDK to the application so its params, including XINXIN_DOMAIN, are loaded
        // before the list is first requested.
        XXSDK.getInstance().onAppAttachBaseContext(app, app);
        BaseService service = BaseService.getInstance();
        service.DOMAIN = null;
        // the developer config asset's XINXIN_DOMAIN
        assertEquals("127.0.0.1:18080", service.getDOMAINS().get(0));
        service.getDOMAINS().add("127.0.0.2:80");
        assertEquals("[127.0.0.1:18080, 127.0.0.2:80]", service.getDOMAINS().toString());
        assertEquals("http://127.0.0.1:18080/xinxin/base", service.BASE_URL());

        // a changed setting starts the list again
        XXSDK.getInstance().getSDKParams().put("XINXIN_DOMAIN", "127.0.0.1:9");
        assertEquals("[127.0.0.1:9]", service.getDOMAINS().toString());
        // The order URL is built from the new first entry, so both lookups follow the replaced
        // list.
        assertEquals("http://127.0.0.1:9/xinxin/order", service.ORDER_URL());
    }
}
