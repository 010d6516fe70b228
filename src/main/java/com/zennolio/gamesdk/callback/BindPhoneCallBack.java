package com.zennolio.gamesdk.callback;

/** Result of binding a phone number to the account. */
public interface BindPhoneCallBack {
    void bindPhoneSucc(int resultId, String data);

    void bindPhoneError(int resultId, String data);
}
