/*
 * Returns a new array on every call and ignores type, so a caller may change the array it gets.
 */
package com.solrodex.sticker.util;

/**
 * Page sizes in PDF points (1/72 inch), as {width, height}.
 */
public class PageSizeUtils {

    /**
     * Type 1 is A4, the only size the export uses; every type gives A4.
     */
    public static Double[] getPageSize(int type) {
        return new Double[]{595.0, 842.0};
    }
}
