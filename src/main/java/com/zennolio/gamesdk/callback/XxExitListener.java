package com.zennolio.gamesdk.callback;

/** The user confirmed the SDK exit dialog. */
public interface XxExitListener {
    void exitSuccess(int resultCode);
}
