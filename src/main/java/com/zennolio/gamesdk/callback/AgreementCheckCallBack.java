package com.zennolio.gamesdk.callback;

/** The user agreed to the service and privacy agreements. */
public interface AgreementCheckCallBack {
    void agreeClick();
}
