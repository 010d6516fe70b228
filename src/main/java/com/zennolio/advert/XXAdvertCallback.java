/*
 * Implements IXXAdvertCallback with empty bodies, so anonymous subclasses such as those in
 * XXAdvertManager override only the events they handle.
 */
package com.zennolio.advert;

public class XXAdvertCallback implements IXXAdvertCallback {
    @Override
    public void onAdvertClose() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onReward(XXReward reward) {
    }
}
