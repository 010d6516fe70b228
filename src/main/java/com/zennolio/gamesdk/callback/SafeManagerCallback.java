package com.zennolio.gamesdk.callback;

/** The safety check has delivered its device data. */
public interface SafeManagerCallback {
    void onSuccess();
}
