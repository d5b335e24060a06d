/*
 * Copies the packed ARGB int of a Color2 into a new ColorValue via fromArgb; a null color throws
 * NullPointerException.
 */
package app.core.lib.imaging.render.graphics.convert;

import a.a.a.x5.b.a.paint.ColorValue;
import app.imaging.Color2;

/**
 * Converts imaging colours (app.imaging) into the drawing context's colours (a.a.a.x5.b.a.paint).
 */
public final class ColorConverter {

    private ColorConverter() {
    }

    public static ColorValue toColorValue(Color2 color) {
        return ColorValue.fromArgb(color.getArgbValue());
    }
}
