/*
 * Maps a fill-mode value to one of two codes: 2 stays 2, and every other value, including 0 and
 * negative ones, becomes 1.
 */
package app.emf.styles;

/**
 * Converts the polygon fill mode of an EMR_SETPOLYFILLMODE record to the value the device
 * context keeps: 1 alternate (even-odd), 2 winding (non-zero). Any other value falls back to
 * alternate, the device context's default.
 */
public final class StyleConverter {

    private StyleConverter() {
    }

    public static int convert(int polyFillMode) {
        return polyFillMode == 2 ? 2 : 1;
    }
}
