/*
 * Stand-in for the channel SDK's account event: part of a sign-in and billing service that can't
 * be had here. Event types: 1000 logged in (with the player), 1006 logged out.
 */
package com.tellerel.gamesdk.bean.info;

public class AccountEventResultInfo {

    private final int eventType;
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, PlayerInfo playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
