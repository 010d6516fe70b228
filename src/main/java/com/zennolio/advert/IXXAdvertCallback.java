package com.zennolio.advert;

/**
 * Events of one advert: init, load, play and reward, close, and errors (-10 init, -20 load).
 */
public interface IXXAdvertCallback {

    void onAdvertClose();

    void onError(int code, String msg);

    void onInit();

    void onLoad();

    void onPlayComplete();

    void onPlayStart();

    void onReward(XXReward reward);
}
