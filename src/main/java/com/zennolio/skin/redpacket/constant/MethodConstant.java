package com.zennolio.skin.redpacket.constant;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/** Names the red-packet web page is opened with. */
public class MethodConstant {
    /** Open the page on its notice. */
    public static final String NOTIC = "notice";

    /** Whether the SDK's views are the "mori" skin entered by URL: then the web page stands for them. */
    public static boolean MORI_SDK_URL() {
        return "mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL;
    }
}
