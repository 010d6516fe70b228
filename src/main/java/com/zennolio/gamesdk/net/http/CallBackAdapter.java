package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.utils.LogUtil;

/** A Callback whose errors are only logged unless a caller overrides onError. */
public class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String msg) {
        LogUtil.e("request failed, ret " + code + ": " + msg);
    }

    @Override
    protected void onNext(T t) {
    }
}
