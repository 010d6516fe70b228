/*
 * Stand-in for the channel SDK's account listener: part of a sign-in and billing service that
 * can't be had here.
 */
package com.tellerel.gamesdk.listener;

import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;

public interface AccountCallBackLister {
    void onAccountEventCallBack(AccountEventResultInfo accountEventResultInfo);
}
