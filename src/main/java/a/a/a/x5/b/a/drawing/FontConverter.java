package a.a.a.x5.b.a.drawing;

import app.imaging.FontDescriptor;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import xmp.model.Descriptor;

/**
 * Converter for font definition to Drawing format
 */
public final class FontConverter {
    /**
     * Converts font object to font definition of Drawing format.
     * @param font The font object to convert
     * @return Convert Drawing font definition.
     */
    public static Descriptor convertFont(FontDescriptor font) {
        // Any unit other than 3 is rejected before a descriptor is built.
        if (font.getUnits() != 3) // !Point unit
        {
            throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
        }

        Descriptor result = new Descriptor();
        result.setLabel(font.getName());
        result.setHeaderLength(ValueConverter.toIntByType(font.getSize(), 13));

        // Style bit 0x1 selects 700; without it the value is 400.
        int pageCount = (font.getStyle() & 1) == 1 ? 700 : 400;
        result.setPageCount(pageCount);

        // Bits 0x2, 0x4 and 0x8 each become a separate 0 or 1 byte.
        byte typeCode = (byte)((font.getStyle() & 2) == 2 ? 1 : 0);
        result.setTypeCode(typeCode);

        byte subtypeCode = (byte)((font.getStyle() & 4) == 4 ? 1 : 0);
        result.setSubtypeCode(subtypeCode);

        byte statusCode = (byte)((font.getStyle() & 8) == 8 ? 1 : 0);
        result.setStatusCode(statusCode);

        // The cast keeps only the low 8 bits, so a character set of 255 is stored as -1.
        byte revisionCode = (byte)font.getCharSet();
        result.setRevisionCode(revisionCode);

        return result;
    }
}
