/*
 * Wraps System.currentTimeMillis so callers get record timestamps through one method.
 */
package com.alroren.transmissiontwo.utils;

public class VTBTimeUtils {

    /**
     * The current time in milliseconds since the epoch.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
