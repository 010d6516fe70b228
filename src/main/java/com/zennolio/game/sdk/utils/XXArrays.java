/*
 * A string array membership test that handles null: a null array contains nothing, and a null
 * element matches only a null value.
 */
package com.zennolio.game.sdk.utils;

public class XXArrays {

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
