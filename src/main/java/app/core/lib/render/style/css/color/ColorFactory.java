/*
 * Wraps each int channel in a numeric value through channel and passes the channels to the
 * ColorValue constructor, with alpha first in argb.
 */
package app.core.lib.render.style.css.color;

import app.css.values.NumericValue;
import css.value.ColorValue;
import css.value.FloatLengthValue;

/**
 * Builds css colour values from 0..255 channel numbers.
 */
public final class ColorFactory {

    private ColorFactory() {
    }

    public static ColorValue rgb(int red, int green, int blue) {
        return new ColorValue(channel(red), channel(green), channel(blue));
    }

    public static ColorValue argb(int alpha, int red, int green, int blue) {
        return new ColorValue(channel(alpha), channel(red), channel(green), channel(blue));
    }

    /**
     * Every channel is built with the same second argument to FloatLengthValue.of, and the int is
     * passed on with no range check here.
     */
    private static NumericValue channel(int value) {
        return FloatLengthValue.of(value, (short) 1);
    }
}
