/*
 * Stand-in for the channel SDK's entry point: a sign-in and billing service that can't be had
 * here. Init needs the three game settings; login signs in this device's player (an id kept in
 * the app's preferences, a fresh token each time); logout signs it out; pay gives an order id
 * and then answers unpaid (cancelled), unless a test's own call to setNextPaymentPaid(true) made
 * the next payment paid. Every answer comes on the main thread, as from a real SDK.
 */
package com.tellerel.gamesdk.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.info.PlayerInfo;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;

import java.util.UUID;

public class SDKAPI {

    private static final String TAG = "channel-standin";
    private static SDKAPI sInstance;
    private static boolean sNextPaymentPaid;

    private AccountCallBackLister mAccountListener;
    private PlayerInfo mPlayer;
    private int mOrderCount;

    public static synchronized SDKAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SDKAPI();
        }
        return sInstance;
    }

    /** For tests: the next payment is answered paid (true) or unpaid; used once. */
    public static void setNextPaymentPaid(boolean paid) {
        sNextPaymentPaid = paid;
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountListener,
                     final InitCallBackLister initListener) {
        if (TextUtils.isEmpty(setting.getGameId()) || TextUtils.isEmpty(setting.getGameKey())
                || TextUtils.isEmpty(setting.getPayKey())) {
            later(() -> initListener.onFailure(-1, "game id, game key and pay key are needed"));
            return;
        }
        mAccountListener = accountListener;
        later(initListener::onSuccess);
    }

    public void login(Activity activity) {
        if (mAccountListener == null) {
            Log.w(TAG, "login before init");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("channel_standin", Activity.MODE_PRIVATE);
        String playerId = prefs.getString("player_id", null);
        if (playerId == null) {
            playerId = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("player_id", playerId).apply();
        }
        mPlayer = new PlayerInfo(playerId, UUID.randomUUID().toString());
        final AccountEventResultInfo event = new AccountEventResultInfo(1000, mPlayer);
        final AccountCallBackLister listener = mAccountListener;
        later(() -> listener.onAccountEventCallBack(event));
    }

    public void logout(Activity activity) {
        if (mAccountListener == null) {
            Log.w(TAG, "logout before init");
            return;
        }
        mPlayer = null;
        final AccountCallBackLister listener = mAccountListener;
        later(() -> listener.onAccountEventCallBack(new AccountEventResultInfo(1006, null)));
    }

    public void pay(Activity activity, PayParams params, final PurchaseCallBackListener listener) {
        if (mPlayer == null) {
            later(() -> listener.onFailure(-1, "not logged in"));
            return;
        }
        final boolean paid = sNextPaymentPaid;
        sNextPaymentPaid = false;
        final String orderId = "LF" + System.currentTimeMillis() + "_" + (++mOrderCount);
        Log.i(TAG, "order " + orderId + ": " + params.getProductName() + " " + params.getMoney()
                + " yuan for " + params.getGorder() + " by " + mPlayer.getPlayerId() + (paid ? ", paid" : ", unpaid"));
        later(() -> {
            listener.onOrderId(orderId);
            if (paid) {
                listener.onSuccess();
            } else {
                listener.onCancel();
            }
        });
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
