/*
 * Stands in for a real ad network when no channel implementation is found, answering init, load
 * and show after 1000 ms on the main looper. Init and load each alternate between failing and
 * succeeding through static flags that start at fail. A first run therefore goes: init error,
 * retried init succeeds, load error, retried load succeeds, then show.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.os.Handler;

public class XXTestAdvert extends XXAbstractAdvert {
    private static boolean simulateInitFail = true;
    private static boolean simulateLoadFail = true;

    @Override
    public void destroy() {

    }

    @Override
    protected void doADInit(Activity mContext, final IXXAdvertCallback onInitCallback) {
        // init 模拟回调
        setInitSuccess(!simulateInitFail);
        final Handler handler = new Handler(mContext.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInitSuccess(!simulateInitFail);
                if (simulateInitFail) {
                    onInitCallback.onError(-10, "simulate init error!");
                } else {
                    onInitCallback.onInit();
                }
                simulateInitFail = !simulateInitFail;
            }
        }, 1000);


    }

    @Override
    protected void init(Activity mContext, IXXAdvertCallback callback) {
        // Skips the parameter fetch, so mediaId and posId stay null.
        doADInit(mContext, callback);
    }

    @Override
    public void load(Activity mContext, final IXXAdvertCallback loadCallback) {
        // load 模拟回调
        final Handler handler = new Handler(mContext.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (simulateLoadFail) {
                    loadCallback.onError(-20, "simulate load error!");
                } else {
                    loadCallback.onLoad();
                }
                // The flags are static, so the alternation carries over to later XXTestAdvert
                // instances.
                simulateLoadFail = !simulateLoadFail;
            }
        }, 1000);
    }

    @Override
    public void show(Activity mContext, final IXXAdvertCallback showCallback) {
        // Play start fires at once; completion, a default reward of amount 0 and close follow
        // together a second later.
        showCallback.onPlayStart();

        final Handler handler = new Handler(mContext.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCallback.onPlayComplete();
                showCallback.onReward(new XXReward());
                showCallback.onAdvertClose();
            }
        }, 1000);
    }
}
