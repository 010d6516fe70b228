/*
 * Implemented by channel ZSPay, which takes payment for the server-created order.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.response.ZSCreateOrder;

public interface IZSPay {
    void onPay(ZSCreateOrder order);
}
