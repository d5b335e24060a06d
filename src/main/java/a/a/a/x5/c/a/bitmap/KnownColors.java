/*
 * Static lookups that pass an index to NamedColors and wrap or return what it gives; the private
 * constructor keeps the class from being instantiated.
 */
package a.a.a.x5.c.a.bitmap;

import app.geometry.util.NamedColors;

/**
 * The known-color table behind ArgbColor's indexed colors (ids 27 Transparent to 167 YellowGreen,
 * as app.geometry.util.NamedColors numbers them).
 */
final class KnownColors {
    private KnownColors() {
    }

    static ArgbColor fromIndex(int index) {
        int argb = NamedColors.getColor(index);
        // The packed value is split from the top byte down, each part masked into 0..255, so
        // 0x80FF0000 yields 128, 255, 0, 0 in that order.
        return ArgbColor.indexedColor((argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, index);
    }

    static String nameOf(int index) {
        return NamedColors.getName(index);
    }

    static String displayNameOf(int index) {
        return NamedColors.getName(index);
    }
}
