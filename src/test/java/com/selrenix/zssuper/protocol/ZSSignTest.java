/*
 * Checks the request sign of ZSReportRoleInfo and the Parcel round trip of CommonObject and
 * ZSReportRoleInfo. The expected sign is the MD5 of the method, the encoded URL and the encoded,
 * sorted field string, joined by &. The client and channel keys from the manifest meta-data follow
 * them.
 */
package com.selrenix.zssuper.protocol;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.selrenix.zssuper.protocol.request.CommonObject;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.secret.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign rule of ZSGameHttpSignGenerator and the CommonObject and ZSReportRoleInfo parcels. */
@RunWith(RobolectricTestRunner.class)
public class ZSSignTest {

    @Test
    public void signsSortedUnencodedFieldsWithTheKeys() {
        ZSReportRoleInfo role = new ZSReportRoleInfo();
        role.setTs("9");
        role.setApp_id("1");
        // Trimmed to "a b*" and percent-encoded as a%20b%2A, with a space as %20 rather than +.
        role.setRole_name(" a b* ");
        // Blank after trimming, so zone_id is left out of both the sign string and toString.
        role.setZone_id("  ");
        role.setEvent(2);
        String sign = role.generateSignString("POST", "http://h/zs/role");

        // blank zone_id left out, event 0 would stay; keys from the manifest meta-data
        assertEquals(MD5.md5("POST&http%3A%2F%2Fh%2Fzs%2Frole&app_id%3D1%26event%3D2%26role_name%3Da%20b%2A%26ts%3D9"
                + "&zsclientkey1001&zschannelkey1001"), sign);
        // toString sorts sign in among the other fields, here between role_name and ts, and ends
        // with a trailing &.
        assertEquals("app_id=1&event=2&role_name=a%20b%2A&sign=" + sign + "&ts=9&", role.toString());
    }

    @Test
    public void parcelRoundTripKeepsTheCommonAndRoleFields() {
        CommonObject o = new CommonObject();
        o.setApp_id("a");
        o.setChannel_id("ch");
        o.setClient_id("cl");
        o.setChannel_key("chk");
        o.setClient_key("clk");
        o.setTs("7");
        Parcel p = Parcel.obtain();
        o.writeToParcel(p, 0);
        p.setDataPosition(0);
        CommonObject back = CommonObject.CREATOR.createFromParcel(p);
        // Rewinds to read the same bytes a second time, now through readFromParcel into a fresh
        // object.
        p.setDataPosition(0);
        CommonObject filled = new CommonObject();
        filled.readFromParcel(p);
        p.recycle();
        // Both read paths must give back all six common fields in order.
        for (CommonObject c : new CommonObject[]{back, filled}) {
            assertEquals("a ch cl chk clk 7", c.getApp_id() + " " + c.getChannel_id() + " " + c.getClient_id() + " "
                    + c.getChannel_key() + " " + c.getClient_key() + " " + c.getTs());
        }

        ZSReportRoleInfo role = new ZSReportRoleInfo();
        role.setApp_id("a");
        role.setRole_id("r1");
        role.setEvent(4);
        role.setAttach("x");
        p = Parcel.obtain();
        role.writeToParcel(p, 0);
        p.setDataPosition(0);
        ZSReportRoleInfo r = ZSReportRoleInfo.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("a r1 4 x", r.getApp_id() + " " + r.getRole_id() + " " + r.getEvent() + " " + r.getAttach());
    }
}
