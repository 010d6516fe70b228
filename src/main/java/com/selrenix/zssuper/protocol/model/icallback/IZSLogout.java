/*
 * Implemented by channel ZSLogout; ZSGameSDK.onGameLogout calls onLogout to start it.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSLogout {
    void onLogout();
}
