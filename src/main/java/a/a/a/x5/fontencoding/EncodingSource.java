/*
 * Declares an initialization step and a conversion of a text object into glyph identifiers, on top
 * of StringMapper.
 */
package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.TextObject;
import app.text.encoding.StringMapper;
import font.table.GlyphId;

public interface EncodingSource extends StringMapper
{
    void initialize();

    GlyphId[] getCodes(final TextObject text);
}
