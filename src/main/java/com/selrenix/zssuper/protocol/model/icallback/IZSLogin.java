/*
 * Implemented by channel ZSLogin; each ZSGameSDK.login call builds a new one.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSLogin {
    void onLogin();
}
