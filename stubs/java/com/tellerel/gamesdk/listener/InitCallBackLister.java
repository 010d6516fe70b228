/*
 * Stand-in for the channel SDK's init listener: part of a sign-in and billing service that can't
 * be had here.
 */
package com.tellerel.gamesdk.listener;

public interface InitCallBackLister {
    void onFailure(int code, String msg);

    void onSuccess();
}
