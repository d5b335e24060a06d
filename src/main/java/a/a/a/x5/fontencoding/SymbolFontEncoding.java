/*
 * Encoding for simple fonts that builds a code-to-glyph-name map and Unicode mappings for codes
 * 0–255. initialize takes base names from a named encoding, from the name table exposed by the
 * font program's char map, or from table 0. It layers the font's encoding entries on top, derives
 * a Unicode value per code and adds it to charMap wherever charMap has no text yet. getGlyph
 * resolves a code by name, by Unicode or by its first character, depending on whether widths are
 * used, whether the font is CID-keyed, and the program type.
 */
package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.ObjectTree;
import pdf.toolkit.core.base.structure.StructureUtil;
import app.text.encoding.CMapTextDecoder;
import app.text.encoding.CodeMapBase;
import app.text.encoding.CodeMapFactory;
import app.text.encoding.DefaultCodeMap;
import pdf.toolkit.core.base.text.encoding.maps.GlyphUnicodes;
import app.text.encoding.ResourceCodeMap;
import font.cmap2.CMapBuilder;
import app.font.cid.PdfFont;
import font.table.CffFont;
import font.table.FontProgram;
import font.table.FontProgram2;
import font.table.GlyphId;
import font.table.GlyphName;
import font.table.IntValue;
import font.table.MetricFont;
import font.table.NameMap;
import font.table.TableProvider;
import font.table.TrueTypeFont;
import app.glyph.GlyphListLoader;
import app.glyph.GlyphNames;
import app.glyph.ZapfDingbatsLoader;
import app.value.ValueConverter;
import app.convert.Int64Utils;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class SymbolFontEncoding extends SimpleFontEncoding
{

    private static GlyphNames glyphList;
    /**
     * Name-to-code table taken from the font program's char map; it is only set when initialize
     * uses that source.
     */
    private NameMap cmap;

    static {
        glyphList = new GlyphNames();
    }

    public SymbolFontEncoding(final PdfFont font)
    {
        super(font);
    }

    @Override
    public final void initialize()
    {
        super.initialize();
        GlyphListLoader zList = null;
        final String[] encId = new String[1];
        final ObjectTree[] enc = new ObjectTree[1];
        enc[0] = null;
        super.readEncodingEntries(encId, enc);
        CodeMapBase baseEncoding;
        CodeMapBase isfName;
        FontProgram widthTable;
        // CID-keyed fonts read their program from the widths table, others from the CID font;
        // getGlyph's name branch makes the same choice.
        if (super.getFont().isCidKeyed())
            widthTable = super.getFont().getWidthsTable();
        else
            widthTable = super.getFont().getCidFont();
        if (null != encId[0])
        {
            baseEncoding = CodeMapFactory.getCodeTable(StructureUtil.parseIndex(encId[0]));
            isfName = baseEncoding.copy();
            super.setNameMap(isfName);
        }
        else if (null != widthTable && widthTable.getCharMap() instanceof TableProvider)
        {
            final TableProvider table = ValueConverter.coerceTo(widthTable.getCharMap(), TableProvider.class);
            // If coercion yields null, the name map is left as super.initialize() set it.
            if (null != table)
            {
                this.cmap = table.getTableSource();
                isfName = new DefaultCodeMap();
                for (final String key : this.cmap.entries())
                {
                    isfName.addMapping(Integer.valueOf(this.cmap.get(key)), key);
                }
                super.setNameMap(isfName);
            }
        }
        else
        {
            // With neither source available, direct mapping is turned off and table 0 becomes the
            // base.
            super.preferDirectMapping = false;
            baseEncoding = CodeMapFactory.getCodeTable(0);
            isfName = baseEncoding.copy();
            super.setNameMap(isfName);
        }
        if (null != enc[0]) super.setNameMap(new ResourceCodeMap(super.getNameMap(), enc[0]));
        // codes[i] ends up holding the Unicode value for code i, or 0 for .notdef.
        final long[] codes = new long[256];
        final String baseFontType = StringUtil.normalizeName(super.getFont().getDescriptorType().asNamed().getName());
        final String zapName = "zapfdingbats";
        // The dingbats name lookup is only enabled when the normalized base font name equals
        // "zapfdingbats".
        if (zapName.equals(baseFontType)) zList = new ZapfDingbatsLoader();
        for (int i = 0; i < 256; ++i)
        {
            char code = (char) i;
            final String glyphName = this.getNameMap().nameOf(code);
            if (!".notdef".equals(glyphName))
            {
                char unicode = GlyphUnicodes.unicodeOf(glyphName);
                // For an unknown name, the dingbats list is tried, then GlyphNames.parseCharCode;
                // if both give 0, the code itself is kept as its value.
                if ('\0' == unicode)
                {
                    if (null != zList) unicode = zList.charFor(glyphName);

                    if ('\0' == unicode) unicode = GlyphNames.parseCharCode(glyphName);
                    if ('\0' != unicode) code = unicode;
                }
                else
                    code = unicode;

                codes[i] = code;
            }
            else
            {
                codes[i] = 0L;
            }
        }
        // A missing decoder is replaced by one over an empty builder so the loop below has a CMap
        // to add to.
        if (null == super.charMap)
            super.charMap = new CMapTextDecoder(new CMapBuilder());
        // Only codes whose text is still empty and whose value is nonzero are added, so mappings
        // from earlier sources win. The value is written as at least four uppercase hex digits,
        // e.g. code 200 kept as itself gives "00C8".
        for (int i = 0; i < 256; ++i)
            if (super.charMap.getCMap().lookupText(i).equals("") && (codes[i] & 0xFFFFFFFFL) != 0L)
            {
                super.charMap.getCMap().addMapping(i, Int64Utils.formatInt64(codes[i], "X4"), true, 2);
            }
    }

    @Override
    public final GlyphId getGlyph(final int code, final boolean useWidth)
    {
        // For a CID-keyed font without widths: a metric widths table tries the dingbats char, then
        // the Unicode of the name, then the first character; a TrueType program uses the first
        // character only.
        if (!useWidth && super.getFont().isCidKeyed())
        {
            if (super.getFont().getWidthsTable() instanceof MetricFont)
            {
                final String baseFontType = StringUtil.normalizeName(super.getFont().getDescriptorType().asNamed().getName());
                if ("zapfdingbats".equals(baseFontType))
                {
                    final char glyphChar = new ZapfDingbatsLoader().charFor(this.getNameMap().nameOf(code));
                    // The dingbats char goes through the cached font's mapChar before the char-map
                    // lookup.
                    final char mappedChar = super.getFont().getCachedFont().mapChar(glyphChar);
                    final FontProgram program = super.getFont().getCidFont();
                    return program.getCharMap().glyphForCode(mappedChar);
                }
                final char unicode = GlyphUnicodes.unicodeOf(this.getNameMap().nameOf(code));
                if ('\0' != unicode)
                {
                    final FontProgram program = super.getFont().getCidFont();
                    return program.getCharMap().glyphForCode(unicode);
                }
                final char firstByte = this.getFirstChar(code, false);
                final FontProgram program = super.getFont().getCidFont();
                return program.getCharMap().glyphForCode(firstByte);
            }
            else
            {
                if (super.getFont().getCidFont() instanceof TrueTypeFont)
                {
                    final char firstByte2 = this.getFirstChar(code, false);
                    final FontProgram program = super.getFont().getCidFont();
                    return program.getCharMap().glyphForCode(firstByte2);
                }
            }
        }
        else
        {
            // Otherwise, FontProgram2 and CFF programs are addressed by the code's name, and a
            // TrueType program is searched by the code's first character.
            final String name = this.getNameMap().nameOf(code);
            FontProgram program;
            if (super.getFont().isCidKeyed())
                program = super.getFont().getWidthsTable();
            else
                program = super.getFont().getCidFont();

            if (program instanceof FontProgram2 || program instanceof CffFont)
            {
                return new GlyphName(name);
            }
            if (program instanceof TrueTypeFont)
            {
                final char firstByte3 = this.getFirstChar(code, false);
                return program.getCharMap().glyphForCode(firstByte3);
            }
        }
        // Any case not handled above uses the code itself as the glyph index, e.g. a CID-keyed
        // font with neither a metric widths table nor a TrueType program.
        return new IntValue(code);
    }
}
