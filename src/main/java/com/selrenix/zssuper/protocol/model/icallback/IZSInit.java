/*
 * Implemented by the channel class ZSInit; ZSGameSDK.init calls onInit.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSInit {
    void onInit();
}
