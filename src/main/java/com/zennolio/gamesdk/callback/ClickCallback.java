package com.zennolio.gamesdk.callback;

/** The two buttons of a common dialog. */
public interface ClickCallback {
    void onLeftClick();

    void onRightClick();
}
