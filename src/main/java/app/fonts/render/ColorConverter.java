/*
 * Converts colors between the ColorValue type and the Color2 wrapper through their 32-bit ARGB
 * integers. Conversion toward ColorValue checks for emptiness first, so an empty wrapper becomes
 * ColorValue.EMPTY rather than a color built from its ARGB value, and fromWrapperArray applies the
 * same rule to each element.
 */
package app.fonts.render;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.draw.style.Color2;
import a.a.a.x5.b.a.paint.ColorValue;

/**
 * Converts between {@link ColorValue} and {@link Color2}.
 * An empty {@link Color2} maps to {@link ColorValue#EMPTY}.
 */
public final class ColorConverter {

    public static Color2 toWrapper(ColorValue color) {
        return new Color2(color.getIntArgb());
    }

    public static ColorValue fromWrapper(Color2 color) {
        if (color.isEmpty()) {
            return ColorValue.EMPTY;
        }
        return ColorValue.fromArgbInt(color.getArgb());
    }

    public static ColorValue[] fromWrapperArray(Color2[] colors) {
        // The result has one slot per input color, so an empty input array gives an empty result.
        ColorValue[] result = (ColorValue[]) SystemArray.unwrap(
                SystemArray.newArray(ValueConverter.typeOf(ColorValue.class), colors.length));
        for (int i = 0; i < result.length; i++) {
            Color2 entry = colors[i];
            ColorValue converted = entry.isEmpty() ? ColorValue.EMPTY : ColorValue.fromArgbInt(entry.getArgb());
            // The converted value is copied into the existing slot with copyTo rather than
            // assigned to it.
            converted.copyTo(result[i]);
        }
        return result;
    }
}
