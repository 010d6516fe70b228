/*
 * Sends two reports to the server's datas endpoint, both tagged with the installed versionName.
 * The first is a one-time "activation" post carrying agent and site ids, guarded by a flag kept
 * through SPUtils. The second is an "updataLog" post carrying XxBaseInfo.gDes. The singleton
 * itself holds no fields beyond its instance, so all lasting state is that flag.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/** Reports to the xinxin server about this install: the game's activation and the device log. */
public class XinxinManage {
    /**
     * Flag key: false or absent means activation still has to be posted.
     */
    private static final String KEY_ACTIVATED = "XINXIN_GAME_ACTIVATED";
    private static XinxinManage instance;

    private XinxinManage() {
    }

    /**
     * Creates the instance lazily; synchronized so two first calls racing still share one object.
     */
    public static synchronized XinxinManage getInstance() {
        if (instance == null) {
            instance = new XinxinManage();
        }
        return instance;
    }

    /** Reports the first start of the game on this install; once the server has it, never again. */
    public void activateGame(final Activity activity) {
        // Returns before any request once the flag is true. While it is false every call posts
        // again, including a call made before an earlier post has answered.
        if ((Boolean) SPUtils.get(activity, KEY_ACTIVATED, false)) return;
        final Context context = activity.getApplicationContext();
        XxHttpUtils.getInstance().postDATAS_URL().addDo("activation")
                .addParams("agent_id", CommonFunctionUtils.getAgentId(activity))
                .addParams("site_id", CommonFunctionUtils.getSiteId(activity))
                .addParams("version", versionName(context))
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        // The flag is set only when onNext runs. Any other outcome leaves it
                        // false, so the next call retries.
                        SPUtils.put(context, KEY_ACTIVATED, true);
                    }
                });
    }

    /** Sends the safety check's device data (gDes). */
    public void updataLog(Context context) {
        // No callback is given, so the answer is neither checked nor stored. gDes is sent with
        // whatever value it holds when this runs.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("updataLog")
                .addParams("des", XxBaseInfo.gDes)
                .addParams("version", versionName(context))
                .build()
                .execute();
    }

    /**
     * Returns "" when the package lookup throws. versionName itself can still be null when the
     * package declares none.
     */
    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
