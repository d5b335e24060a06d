/*
 * Turns one parsed CSS value into a ColorSpec, returning null when there is no value and throwing
 * ClassCastException when the value cannot be coerced to a NumericValue.
 */
package lib.office.sdk.graphics.internal.common.parsing;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;
import app.css.values.NumericValue;
import lib.office.sdk.graphics.internal.common.colors.ColorSpec;

/**
 * Reads the length of a media feature's value.
 */
public final class ColorParser {
    private ColorParser() {
    }

    /**
     * The value's number and unit; null for no value. A value that is no number throws, as the
     * other features' casts do.
     */
    public static ColorSpec parse(Element2 value) {
        if (value == null) {
            return null;
        }
        NumericValue numeric = ValueConverter.coerce(value, NumericValue.class);
        if (numeric == null) {
            throw new ClassCastException(value.getClass().getName() + " is not a length");
        }
        // The number is what scale returns for the value's own unit code, and that same code
        // becomes the unit.
        return new ColorSpec(numeric.scale(numeric.getCode()), numeric.getCode());
    }
}
