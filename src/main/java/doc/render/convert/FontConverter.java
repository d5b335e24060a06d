/*
 * Builds FontSpec values from FontDescriptor fields. One method keeps the descriptor's unit and
 * the other takes the caller's.
 */
package doc.render.convert;

import app.imaging.FontDescriptor;
import a.a.a.x5.b.a.paint.FontSpec;

/**
 * Turns the font descriptors of labeled shapes into the fonts text is drawn with.
 */
public final class FontConverter {
    private FontConverter() {
    }

    /** Same name, size, style bits, unit and character set. */
    public static FontSpec toFont(FontDescriptor font) {
        // The character set is cast to byte, so values from 128 to 255 become negative and higher
        // bits are dropped.
        return new FontSpec(font.getName(), font.getSize(), font.getStyle(), font.getUnits(),
                (byte) font.getCharSet());
    }

    /** As toFont, but in the given GDI+ unit (2 = pixels) instead of the descriptor's own. */
    public static FontSpec fromDescriptor(FontDescriptor font, int unit) {
        return new FontSpec(font.getName(), font.getSize(), font.getStyle(), unit,
                (byte) font.getCharSet());
    }
}
