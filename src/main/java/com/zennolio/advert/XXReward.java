/*
 * Reward value passed to onReward, marked @Keep so its members survive code shrinking.
 */
package com.zennolio.advert;

import android.support.annotation.Keep;

@Keep
public class XXReward {
    @Keep
    private int amount;
    @Keep
    private String name;

    @Keep
    public int getAmount() {
        return amount;
    }

    @Keep
    public String getName() {
        return name;
    }

    @Keep
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Keep
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds JSON by hand, with amount as a number and name quoted or the literal null; for
     * example, a new XXReward gives {"amount":0,"name":null}.
     */
    public String toJsonStr() {
        return "{" +
                "\"amount\":" + amount + "," +
                "\"name\":" + (name == null ? null : "\"" + name + "\"") +
                '}';
    }

    @Override
    public String toString() {
        return "XXReward{" +
                "amount=" + amount +
                ", name='" + name + '\'' +
                '}';
    }
}
