/*
 * A process-wide singleton with two jobs. inital fills the static XxBaseInfo fields that other
 * code reads. pay runs one payment dialog at a time, using the payDialog field and the global
 * Constants flags. While a dialog is open, the instance is registered on the default EventBus, and
 * it unregisters either on cancel or when a PayResultEvent arrives. So inital is expected before
 * pay, and the game must forward onActivityResult for the dialog ever to close on its own.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.mobile.eventbus.PayResultEvent;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 新新平台的应用信息与支付弹窗
 */
public class ControlCenter {

    /** The payment app is started with this action; it answers with the extra "resultCode". */
    public static final String ACTION_PAY = "com.zennolio.gamesdk.action.PAY";
    /**
     * The request code under which the payment app's answer returns to the game activity's
     * onActivityResult.
     */
    public static final int REQUEST_PAY = 10086;

    private static ControlCenter instance;
    /**
     * Only one dialog is tracked; each pay call first closes the one left from an earlier call.
     */
    private AlertDialog payDialog;

    private ControlCenter() {
    }

    public static synchronized ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /** App id, app key and skin from the developer config; the channel id from the meta-data (67 when absent). */
    public void inital(Application application) {
        // Parameters the SDK has already loaded come first; otherwise they are read for the
        // application through the plugin factory, and valueOf tolerates a null result.
        XXSDKParams params = XXSDK.getInstance().getSDKParams();
        if (params == null) {
            params = XXPluginFactory.getInstance().getSDKParams(application);
        }
        // Missing keys become "" instead of null, so these three globals always hold a string
        // after inital.
        XxBaseInfo.gAppId = valueOf(params, "XINXIN_APPID");
        XxBaseInfo.gAppKey = valueOf(params, "XINXIN_APPKEY");
        XxBaseInfo.gXinxinLogo = valueOf(params, "XINXIN_LOGO");
        int channelId = XXHttpUtils.getIntFromMateData(application, "XINXIN_CHANNELID");
        // getIntFromMateData returns 0 when the key is absent or not numeric, and 0 is replaced:
        // absent gives "67", while 12 gives "12". An explicit 0 also ends up as "67".
        XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
    }

    private static String valueOf(XXSDKParams params, String name) {
        // contains is checked before getString, so an absent key gives null and then "". Present
        // values are trimmed: " 123 " becomes "123".
        String value = params != null && params.contains(name) ? params.getString(name) : null;
        return value == null ? "" : value.trim();
    }

    /**
     * The xinxin pay dialog: product and price in yuan. 立即支付 starts the payment app for result;
     * its answer comes back through onActivityResult as a PayResultEvent, which closes the dialog.
     * 取消 reports a cancelled payment (33).
     */
    public void pay(final Activity activity, final String platform, final XXPayParams params) {
        // Any loading spinner is dismissed first, even when the method then returns because the
        // activity is gone.
        XxLoadingDialog.cancelDialogForLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        closePayDialog();
        // Global flags for the new payment: no result has arrived yet, and the dialog is on
        // screen.
        Constants.ISPAYCALLBACK = false;
        Constants.XXPAYDIALOGSHOWING = true;
        // The guard keeps repeated pay calls from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The price is divided by 100: a price of 1999 shows as "19.99". Locale.US keeps the
        // decimal point a dot whatever the device locale is.
        String message = "商品：" + params.getProductName() + "\n金额："
                + String.format(Locale.US, "%.2f", params.getPrice() / 100.0) + "元";
        // The positive listener is left null here and set after show(). A standard AlertDialog
        // button would close the dialog on click, so this keeps it open while the payment app runs
        // or if that app fails to start.
        payDialog = new AlertDialog.Builder(activity).setTitle("支付").setMessage(message).setCancelable(false)
                .setPositiveButton("立即支付", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel releases the same state as onEventMainThread, so a later
                        // PayResultEvent no longer reaches this instance.
                        payDialog = null;
                        Constants.XXPAYDIALOGSHOWING = false;
                        EventBus.getDefault().unregister(ControlCenter.this);
                        XXSDK.getInstance().onResult(33, "pay cancel");
                    }
                }).show();
        payDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACTION_PAY);
                // setPackage limits the intent to activities in this app's own package.
                intent.setPackage(activity.getPackageName());
                intent.putExtra("orderId", params.getOrderID());
                intent.putExtra("price", params.getPrice());
                intent.putExtra("productName", params.getProductName());
                intent.putExtra("platform", platform);
                try {
                    activity.startActivityForResult(intent, REQUEST_PAY);
                } catch (Exception e) {
                    LogUtil.e("no payment app: " + e.getMessage());
                    ToastUtils.toastShow(activity, "无法启动支付");
                }
            }
        });
    }

    /** The payment app has answered: the dialog closes. */
    public void onEventMainThread(PayResultEvent event) {
        // EventBus calls this on the main thread for each posted PayResultEvent while the instance
        // is registered. The event's content is not read; any result closes the dialog.
        closePayDialog();
        Constants.XXPAYDIALOGSHOWING = false;
        EventBus.getDefault().unregister(this);
    }

    private void closePayDialog() {
        // dismiss can throw when the dialog's window is already gone, for example after its
        // activity ended. The field is cleared in every case.
        if (payDialog != null && payDialog.isShowing()) {
            try {
                payDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        payDialog = null;
    }
}
