package com.zennolio.gamesdk.net.http;

/**
 * Answer of one XxHttpUtils request, on the main thread: onNext with the answer as T when ret is
 * 1, onErrorBySm when ret is -100002 (the real-name rule blocks the call), onError otherwise
 * (-1 when the server could not be reached or answered no JSON).
 */
public abstract class Callback<T> {
    public static final int CODE_SM = -100002;

    final Class<T> clazz;
    /** msg of the answer that onErrorBySm is called for. */
    String smMessage = "";

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onError(int code, String msg);

    protected abstract void onNext(T t);

    /** By default the real-name block is one more error. */
    public void onErrorBySm(T t) {
        onError(CODE_SM, smMessage);
    }
}
