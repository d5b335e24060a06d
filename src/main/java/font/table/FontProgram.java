/*
 * Declares the operations a font program exposes: naming, metrics, glyph and character-map lookup,
 * string measuring and saving, with writeTo defaulting to save.
 */
package font.table;

import java.io.OutputStream;

public interface FontProgram
{
    double measureString(String value, double d);

    String getName();

    GlyphSource getCharIterator();

    int getVersion();

    Calculator getMetrics();

    GlyphMetrics getGlyph(GlyphId glyphKey);

    String getFullName();

    int getStyleFlags();

    void save(OutputStream outputStream);

    /** Writes the font program: save. */
    default void writeTo(OutputStream outputStream) {
        save(outputStream);
    }

    FontNames getSource();

    CharCodeMap getCharMap();
}
