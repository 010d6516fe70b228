/*
 * Stand-in for the channel SDK's purchase listener: part of a sign-in and billing service that
 * can't be had here.
 */
package com.tellerel.gamesdk.listener;

public interface PurchaseCallBackListener {
    void onCancel();

    void onComplete();

    void onFailure(int code, String msg);

    void onOrderId(String orderId);

    void onSuccess();
}
