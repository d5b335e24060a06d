/*
 * Encoding for simple fonts that identifies glyphs by name only. initialize takes the code-to-name
 * map from the named base encoding, or from table 2 with direct mapping turned off when none is
 * named, then layers the font's encoding entries over it. getGlyph returns the name stored for the
 * code.
 */
package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.ObjectTree;
import pdf.toolkit.core.base.structure.StructureUtil;
import app.text.encoding.CodeMapFactory;
import app.text.encoding.ResourceCodeMap;
import app.font.cid.PdfFont;
import font.table.GlyphId;
import font.table.GlyphName;

public final class LiteralFontEncoding extends SimpleFontEncoding
{

    public LiteralFontEncoding(final PdfFont font)
    {
        super(font);
    }

    @Override
    public final void initialize()
    {
        super.initialize();
        final String[] encId = new String[1];
        final ObjectTree[] enc = new ObjectTree[1];
        // enc[0] starts as null by array default, so an absent entry tree means no overlay.
        super.readEncodingEntries(encId, enc);
        int codeIndex;
        if (null != encId[0])
            codeIndex = StructureUtil.parseIndex(encId[0]);
        else
        {
            super.preferDirectMapping = false;
            codeIndex = 2;
        }
        super.setNameMap(CodeMapFactory.getCodeTable(codeIndex).copy());
        if (null != enc[0]) super.setNameMap(new ResourceCodeMap(super.getNameMap(), enc[0]));
    }

    @Override
    public final GlyphId getGlyph(final int code, final boolean useWidth)
    {
        final String name = super.getNameMap().nameOf(code);
        return new GlyphName(name);
    }
}
