/*
 * A simple TrueType font whose base name carries no resource-name prefix. When the writer is
 * compressed it feeds every character of added text through a glyph map and later writes those
 * glyphs into the font file stream, before the base class writes its own part. The constructor
 * attaches a descriptor for this font and sizes the used-character table to LAST_CHAR + 1 entries.
 */
package pdf.writer;
import a.a.a.x5.b.a.array.StringUtils;

import app.font.CharToGlyphMap;
import app.font.FontFace;

/**
 * TrueType font
 */
final class TrueTypeFont extends SimpleFont
{
    private CharToGlyphMap encoder;

    TrueTypeFont(PdfContext context, int flags, FontFace f,
            int fontType)
    {
        super(context, flags, f, fontType);

        setDescriptor(new FontDescriptorWriter(context, this));

        setLastChar((char) SimpleFont.LAST_CHAR);
        setUsedChars(new boolean[SimpleFont.LAST_CHAR + 1]);
        // encoder is created only when compressed; addText and writeFontFile test the same flag
        // before touching it.
        if (writer.isCompressed())
            encoder = new CharToGlyphMap(f, false, false);
    }

    @Override
    protected final String computeBaseFont()
    {
        app.text.buffer.TextBuilder s = new app.text.buffer.TextBuilder();
        s.appendString(getFontName());
        if (isBold() && isItalic())
            s.appendString(",BoldItalic");
        else if (isBold())
            s.appendString(",Bold");
        else if (isItalic())
            s.appendString(",Italic");
        return s.replace(" ", app.core.lib.runtime.compat.system.array.StringUtil.EMPTY).toString();
    }

    @Override
    final void addText(String s)
    {
        if (writer.isCompressed())
        {
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                // The returned index is discarded; each character is passed to the map before the
                // base class records the text.
                encoder.getGlyphIndex(c);
            }
        }
        super.addText(s);
    }

    @Override
    final String getSubtypeName()
    {
        return "/TrueType";
    }

    @Override
    public final void writeFontFile(app.io.files.Stream stream)
    {
        if (writer.isCompressed())
            encoder.writeGlyphs(stream, true, false);
        super.writeFontFile(stream);
    }

}
