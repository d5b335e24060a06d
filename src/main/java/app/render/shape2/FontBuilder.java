/*
 * Looks up a font through the FontManager singleton, using the text as the name, the size, and
 * style flags taken from the spacing value.
 */
package app.render.shape2;

import a.a.a.x5.model.TextState;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.TextUtil;
import app.draw.style.TextMetrics;
import app.font.FontManager;

public final class FontBuilder {
    public static TextMetrics buildFont(TextState source) {
        String name = a.a.a.x5.b.a.array.ConvertUtil.toString(source.getText());
        source.getAlign();
        float size = source.getSize();
        int styleFlags = 0;

        // Only bits 1, 2, 4 and 8 pass through; e.g. spacing 0x13 gives flags 3.
        if ((source.getSpacing() & 1) == 1) {
            styleFlags |= 1;
        }
        if ((source.getSpacing() & 2) == 2) {
            styleFlags |= 2;
        }
        if ((source.getSpacing() & 8) == 8) {
            styleFlags |= 8;
        }
        if ((source.getSpacing() & 4) == 4) {
            styleFlags |= 4;
        }

        return FontManager.getInstance().getFont(name, size, styleFlags);
    }
}
