package com.zennolio.mobile.eventbus;

/**
 * Posted on EventBus when the payment app has answered: 10 paid, 11 failed, 33 cancelled.
 */
public class PayResultEvent {

    private final int code;
    private final String message;

    public PayResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
