/*
 * Runs one ad request from showAdvert to the end: pick an implementation, initialise it if needed,
 * show a loading dialog, load, then show. Init and load each retry up to twice on error, sharing
 * the static retryCount, which each success or final failure resets to zero. Load retries wait 500
 * ms on a Timer and hop back to the UI thread, and destroy cancels any pending retry and releases
 * the advert's callback.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.util.Log;

import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class XXAdvertManager {
    private static final String TAG = "xinxinAdv";
    private static XXAdvertManager instance;
    private static int retryCount = 0;
    private Timer retryTimer;
    private XXAbstractAdvert xxAdvert;

    private XXAdvertManager() {
    }

    private void cancelLoadingDialog(final Activity mContext) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxLoadingDialog.cancelDialogForLoading();
            }
        });
    }

    private XXAbstractAdvert getAdvertObj() {
        try {
            // Looks the implementation up by name at run time; when the class is absent or cannot
            // be created, the exception is printed and the simulated XXTestAdvert is used instead.
            Class cls = Class.forName("com.xx.advert.impl.XXAdvert");
            Log.i(TAG, "run channel ad");
            return (XXAbstractAdvert) cls.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return new XXTestAdvert();
    }

    public static XXAdvertManager getInstance() {
        // Lazily creates the single manager, which keeps its advert and retry timer between
        // showAdvert calls.
        if (instance == null) {
            synchronized (XXAdvertManager.class) {
                if (instance == null) {
                    instance = new XXAdvertManager();
                }
            }
        }
        return instance;
    }

    private void initAdvert(final Activity mContext, final IXXAdvertCallback callback) {
        xxAdvert.init(mContext, new XXAdvertCallback() {
            @Override
            public void onInit() {
                super.onInit();
                // Resetting here gives the load stage its own two retries instead of inheriting
                // the init count.
                retryCount = 0;
                Log.i(TAG, "ad init success");
                callback.onInit();
                showLoadingDialog(mContext);
                loadAndShowAdvert(mContext, callback);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.i(TAG, "init error:" + msg);
                // Counts 0 and 1 retry at once, so init runs at most three times; a third failure
                // at count 2 resets the count and passes the last code and message on.
                if (retryCount < 2) {
                    retryCount++;
                    Log.i(TAG, "advert retry init count: " + retryCount);
                    initAdvert(mContext, callback);
                } else {
                    retryCount = 0;
                    Log.e(TAG, "advert init failed after retry 3 count");
                    callback.onError(code, msg);
                }
            }
        });
    }

    private void loadAndShowAdvert(final Activity mContext, final IXXAdvertCallback callback) {
        xxAdvert.load(mContext, new XXAdvertCallback() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Log.i(TAG, "load error:" + msg);
                if (retryCount < 2) {
                    retryCount++;
                    Log.i(TAG, "advert retry load count: " + retryCount);
                    // Only the newest timer is kept: the one before it (its task has run) is
                    // cancelled here, and destroy cancels the newest.
                    if (retryTimer != null) retryTimer.cancel();
                    retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAndShowAdvert(mContext, callback);
                                }
                            });
                        }
                    }, 500);
                } else {
                    // The dialog is dismissed only on the final failure, so it stays up through
                    // the retries.
                    cancelLoadingDialog(mContext);
                    retryCount = 0;
                    Log.e(TAG, "advert load failed after retry 3 count");
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onLoad() {
                // Success resets the count and passes the caller's own callback to show, so
                // playback events reach the caller directly.
                cancelLoadingDialog(mContext);
                Log.i(TAG, "load success");
                retryCount = 0;
                callback.onLoad();
                xxAdvert.show(mContext, callback);
            }
        });
    }

    private void showLoadingDialog(final Activity mContext) {
        // Posted to the UI thread so the dialog can be shown whatever thread the caller is on.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxLoadingDialog.showDialogForLoading(mContext);
            }
        });
    }

    public void destroy() {
        // The advert is kept after destroy, so a later showAdvert reuses it without a new init if
        // it had initialised.
        if (xxAdvert != null) {
            xxAdvert.destroy();
        }
        
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

    }

    public void showAdvert(final Activity mContext, final IXXAdvertCallback callback) {
        // An advert that already initialised skips init and goes straight to a load; otherwise a
        // new implementation replaces any old one and init starts over.
        if (xxAdvert != null && xxAdvert.isInitSuccess()) {
            Log.i(TAG, "xinxin advert has init success");
            showLoadingDialog(mContext);
            loadAndShowAdvert(mContext, callback);
        } else {
            xxAdvert = getAdvertObj();
            initAdvert(mContext, callback);
        }
    }
}
