/*
 * Three outcomes of a real-name check: success, error with a code and text, or cancel by the user.
 */
package com.zennolio.gamesdk.callback;

/** Result of the real-name verification. */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int resultId, String data);

    void realNameAuthenticatError(int resultId, String data);

    void realNameAuthenticatCancel();
}
