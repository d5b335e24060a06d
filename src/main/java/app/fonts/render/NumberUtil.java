package app.fonts.render;

import a.a.a.x5.b.a.array.DoubleUtil;

/**
 * Numeric helpers.
 */
public final class NumberUtil {

    /**
     * Converts a double to an int.
     */
    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }
}
