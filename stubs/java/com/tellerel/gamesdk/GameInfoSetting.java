/*
 * Stand-in for the channel SDK's game settings: part of a sign-in and billing service that can't
 * be had here. Holds the game id, game key and pay key the game was given by the channel.
 */
package com.tellerel.gamesdk;

public class GameInfoSetting {

    private final String gameId;
    private final String gameKey;
    private final String payKey;

    public GameInfoSetting(String gameId, String gameKey, String payKey) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.payKey = payKey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getPayKey() {
        return payKey;
    }
}
