/*
 * Chooses glyphs for a simple font with an embedded program. initialize builds the code-to-name
 * map from the named base encoding, or from table 2 when none is named. It then layers the font's
 * own encoding entries on top and fills the remaining gaps from table 0. getGlyph turns a code
 * into a TrueType glyph index through one of three lookup helpers, or into a glyph name for Type1,
 * metric and CFF programs.
 */
package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.ObjectTree;
import pdf.toolkit.core.base.structure.StructureUtil;
import app.text.encoding.CodeMapBase;
import app.text.encoding.CodeMapFactory;
import app.text.encoding.ResourceCodeMap;
import app.font.cid.PdfFont;
import app.font.cid.Type1Font;
import font.table.CffFont;
import font.table.GlyphId;
import font.table.GlyphName;
import font.table.IntValue;
import font.table.MetricFont;
import font.table.TrueTypeFont;
import app.value.ValueConverter;

public final class EmbeddedFontEncoding extends SimpleFontEncoding
{

    public EmbeddedFontEncoding(final PdfFont font)
    {
        super(font);
    }

    @Override
    public final void initialize()
    {
        super.initialize();
        // One-element arrays act as out parameters that readEncodingEntries fills with the
        // encoding name and its entry tree.
        final String[] encId = new String[1];
        final ObjectTree[] enc = new ObjectTree[1];
        enc[0] = null;
        super.readEncodingEntries(encId, enc);
        int codeIndex;
        if (null != encId[0])
            codeIndex = StructureUtil.parseIndex(encId[0]);
        else
        {
            // With no named encoding, direct mapping is turned off and table 2 becomes the base.
            super.preferDirectMapping = false;
            codeIndex = 2;
        }
        super.setNameMap(CodeMapFactory.getCodeTable(codeIndex).copy());
        // The entry tree is layered over the base table, so its codes take precedence.
        if (null != enc[0]) super.setNameMap(new ResourceCodeMap(super.getNameMap(), enc[0]));

        // fill codes missing from the font's encoding with the standard table
        final CodeMapBase zerotable = CodeMapFactory.getCodeTable(0);
        // Only codes 0–255 that are still unmapped and present in table 0 are added; names already
        // set are never replaced.
        for (int i = 0; i < 256; ++i)
            if (!super.getNameMap().containsCode(i) && zerotable.containsCode(i))
            {
                super.getNameMap().addMapping(i, zerotable.nameOf(i));
            }
    }

    @Override
    public final GlyphId getGlyph(final int code, final boolean useWidth)
    {
        // A fresh lookup helper is built on every call. A descriptor flag with value 4 picks
        // CmapGlyphLookup; otherwise CidFallbackMapping is used when platform 3, encoding 1
        // subtables exist, and MacRomanLookup is the last choice.
        if (super.getFont().getCidFont() instanceof TrueTypeFont)
        {
            final TrueTypeFont truetype = ValueConverter.coerceTo(super.getFont().getCidFont(), TrueTypeFont.class);
            CharMapBase cmap;
            if (null != super.getFont().getDescriptor()
                && 0 != (super.getFont().getDescriptor().getFlags() & 4))
            {
                cmap = new CmapGlyphLookup(this);
            }
            else if (truetype.getTableDirectory().getCmapTable().getSubtables(3, 1).length != 0)
            {
                cmap = new CidFallbackMapping(this);
            }
            else
            {
                cmap = new MacRomanLookup(this);
            }
            return cmap.lookupGlyph(code);
        }
        else if (super.getFont().getCidFont() instanceof Type1Font
                 || super.getFont().getCidFont() instanceof MetricFont
                 || super.getFont().getCidFont() instanceof CffFont)
        {
            // These program types are addressed by the glyph name stored for the code; any other
            // program type falls through to glyph 0.
            final String name = super.getNameMap().nameOf(code);
            return new GlyphName(name);
        }
        else
            return new IntValue(0);
    }
}
