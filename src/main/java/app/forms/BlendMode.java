/*
 * Registers a formatter once, at class load, that maps the sixteen PDF blend mode names to Integer
 * codes 0 to 15, from Normal through Luminosity. The private constructor keeps the class a static
 * holder.
 */
package app.forms;

import app.convert.EnumHelper;

public final class BlendMode extends EnumHelper {
    static {
        register(new EnumFormatter(BlendMode.class, Integer.class) {
            {
                addName("Normal", 0L);
                addName("Multiply", 1L);
                addName("Screen", 2L);
                addName("Overlay", 3L);
                addName("Darken", 4L);
                addName("Lighten", 5L);
                addName("ColorDodge", 6L);
                addName("ColorBurn", 7L);
                addName("HardLight", 8L);
                addName("SoftLight", 9L);
                addName("Difference", 10L);
                addName("Exclusion", 11L);
                addName("Hue", 12L);
                addName("Saturation", 13L);
                addName("Color", 14L);
                addName("Luminosity", 15L);
            }
        });

    }

    private BlendMode() {
    }
}
