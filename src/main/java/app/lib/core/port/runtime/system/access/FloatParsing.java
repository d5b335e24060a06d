/*
 * Both overloads go through DoubleParser.parseAt. The narrowing cast rounds to the nearest float,
 * and values beyond float range become infinity.
 */
package app.lib.core.port.runtime.system.access;

import a.a.a.x5.b.a.array.FormatProvider;
import array.access.DoubleParser;

/**
 * Parses single-precision values: the text is read as a double under the given number styles
 * (231 = float with thousands) and narrowed.
 */
public final class FloatParsing {

    public static float parseFloat(String text, int style, FormatProvider provider) {
        return (float) DoubleParser.parseAt(text, style, provider);
    }

    public static float parseFloat(String text, FormatProvider provider) {
        return parseFloat(text, 231, provider);
    }
}
