/*
 * Public int constants naming the values 0 and 1.
 */
package com.solrodex.sticker;

public class StickerConstants {

    // 0
    public static final int ZERO = 0;
    // 1
    public static final int ONE = 1;

}
