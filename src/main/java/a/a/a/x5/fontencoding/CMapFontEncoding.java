/*
 * Maps text of composite (Type0) fonts between raw character codes, glyph identifiers and Unicode.
 * initialize must run first. It builds toUnicode from the resolved Type0 font. When it can, it
 * also sets the inherited charMap: from a predefined registry-ordering UCS2 CMap, from the Unicode
 * cmap subtable of a non-embedded TrueType descendant, or from the font's glyph program when the
 * font dictionary has a ToUnicode entry. getGlyphsInternal, encodeString and toCharCodes then
 * split raw strings into codes of the width reported by toUnicode's CMap, with the first character
 * as the most significant byte. Subclasses supply getGlyph and reach the decoder and font through
 * the two getters.
 */
package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.TextObject;
import pdf.toolkit.core.base.structure.StructureUtil;
import app.text.encoding.CMapTextDecoder;
import pdf.toolkit.core.base.text.encoding.maps.StringConverter;
import font.cmap2.CMapBuilder;
import pdf.toolkit.core.engine.cmap.CMapRegistry;
import app.font.cid.CidFontType2;
import app.font.cid.Type0Font;
import font.table.CmapSubtable;
import font.table.GlyphId;
import font.table.TrueTypeFont;
import app.value.ValueConverter;
import app.convert.IntegerOps;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import app.pdf.graph.SignatureUtil;

public abstract class CMapFontEncoding extends AbstractFontEncoding
{

    /**
     * Decoder built in initialize from the resolved Type0 font. It is null until then, and the
     * width of its CMap decides how many characters form one code in every method below.
     */
    private CMapTextDecoder toUnicode;
    /**
     * The constructor's font, kept typed as Type0Font for getGlyphsInternal and getType0Font;
     * initialize resolves its own local font from getFont() and does not update this field.
     */
    private Type0Font type0Font;

    public CMapFontEncoding(final Type0Font font)
    {
        super(font);
        type0Font = font;
    }

    @Override
    public final void initialize()
    {
        super.initialize();
        // The font handed to the superclass may be the Type0 font itself or its CidFontType2
        // descendant; in the latter case the descendant's parent is used.
        Type0Font font = ValueConverter.coerceTo(super.getFont(), Type0Font.class);
        if (null == font)
        {
            final CidFontType2 cidFont = ValueConverter.coerceTo(super.getFont(), CidFontType2.class);
            if (null != cidFont)
                font = ValueConverter.coerceTo(cidFont.getParentFont(), Type0Font.class);
        }
        // The font must resolve to a Type0Font, directly or through the parent font of a CidFontType2.
        if (null == font) throw new NotSupportedException("Debug exception: please handle the case");
        toUnicode = new CMapTextDecoder(font);
        // Without a ToUnicode entry, a Unicode mapping has to be derived from the CID system info
        // or the font program; with one, the font's glyph program, if any, becomes charMap.
        if (!super.getFont().getFontDict().hasName("ToUnicode"))
        {
            final Object[] args = new Object[2];
            final TextObject registry = font.getDescendantFont().getSystemInfo().getRegistry();

            args[0] = registry;
            args[1] = font.getDescendantFont().getSystemInfo().getOrdering();

            // Registry and ordering are joined as "registry-ordering" with NUL characters removed,
            // e.g. registry Adobe and ordering Identity give "Adobe-Identity".
            String context = StringUtil.format("{0}-{1}", args);
            context = StringUtil.replace(context, "\0", "");
            context = StringUtil.replace(context, "\0", "");
            if (font.getEncodingObject().isName())
            {
                final String cmapName = font.getEncodingObject().asNamed().getName();
                // This step only applies when the encoding is a name and either that name is a
                // known registry or the joined string is a known ordering.
                if (CMapRegistry.getInstance().isKnownRegistry(cmapName)
                    || CMapRegistry.getInstance().isKnownOrdering(context))
                {
                    final String ucsName = SignatureUtil.concatStrings(context, "-UCS2");
                    // Adobe-Identity and Adobe-UCS get no UCS2 decoder here, so charMap keeps its
                    // value and the TrueType step below may still run. When "<context>-UCS2" is
                    // not a predefined CMap, an empty builder is used, which still makes charMap
                    // non-null and skips that step.
                    if (!"Adobe-Identity".equals(context) && !"Adobe-UCS".equals(context))
                    {
                        CMapBuilder builder = CMapBuilder.isPredefinedCMap(ucsName)
                                              ? new CMapBuilder(ucsName) : new CMapBuilder();
                        charMap = new CMapTextDecoder(builder);
                    }
                }
            }
            // Runs only while charMap is still null, and only for a non-embedded CIDFontType2
            // descendant whose program is a TrueType font with a Unicode cmap subtable.
            if (null == charMap && null != font.getDescendantFont().getFontType()
                && "CIDFontType2".equals(font.getDescendantFont().getFontType().getName())
                && !font.getDescendantFont().isEmbedded())
            {
                final TrueTypeFont ttFont = ValueConverter.coerceTo(
                        font.getDescendantFont().getCidFont(), TrueTypeFont.class);
                if (null != ttFont)
                {
                    final CmapSubtable unicodeTable = ttFont.getTableDirectory().getCmapTable().getUnicodeSubtable();
                    if (null != unicodeTable)
                    {
                        final CMapBuilder unicodeCMapBuilder = new CMapBuilder();
                        // Each char from U+0000 up to but not including U+FFFF is added under the
                        // glyph index the Unicode subtable gives it, mapped to
                        // StructureUtil.toHexName of the char, so the resulting decoder goes from
                        // glyph index to that text.
                        for (char ch = '\0'; ch < '\uFFFF'; ch = (char) ((int) ch + 1))
                            unicodeCMapBuilder.addMapping(unicodeTable.glyphIndex(ch),
                                                          StructureUtil.toHexName(ch), true, 2);
                        charMap = new CMapTextDecoder(unicodeCMapBuilder);
                    }
                }
            }
        }
        else if (null != font.getGlyphProgram())
            charMap = new CMapTextDecoder(font.getGlyphProgram());
    }

    @Override
    public final GlyphId[] getGlyphsInternal(final TextObject str, final boolean cssText)
    {
        // Glyphs are collected in a growable list and copied into an exact-size array at the end.
        final GrowableArrayList result = new GrowableArrayList();
        // A font that is not CID-keyed has its raw characters grouped into codes and resolved
        // through getGlyphByCode. For a CID-keyed font, each char of the decoded text is looked up
        // directly as Unicode in the CID font's char map.
        if (!type0Font.isCidKeyed())
        {
            if (type0Font.isKnownFont() && !type0Font.isEmbedded() && type0Font.isCidKeyed())
                for (int i = 0; i < str.getText().length(); ++i)
                {
                    final char code = str.getText().charAt(i);
                    result.appendItem(type0Font.getCidFont().getCharMap().glyphForCode(code));
                }
            else
                for (int i = 0; i < str.getRawString().length(); i +=
                        toUnicode.cMap.getCodeWidth())
                {
                    int value = 0;
                    for (int j = 0; j < toUnicode.cMap.getCodeWidth(); ++j)
                        value |= str.getRawString().charAt(j + i) << (toUnicode.cMap.getCodeWidth() - j - 1)
                                * 8;
                    result.appendItem(super.getGlyphByCode(value));
                }
        }
        else
            for (int i = 0; i < str.getText().length(); ++i)
            {
                final char code = str.getText().charAt(i);
                result.appendItem(type0Font.getCidFont().getCharMap().glyphForUnicode(code));
            }
        final GlyphId[] buffer = new GlyphId[result.size()];
        int index = 0;
        for (final Object item : result)
        {
            buffer[index++] = (GlyphId) item;
        }
        return buffer;
    }

    @Override
    public final String encodeString(final String str, final boolean hexStr,
            final boolean cssText)
    {
        String value = str;
        if (hexStr) value = SignatureUtil.trimTrailingChar(SignatureUtil.trimChar(value, '<'), '>');
        final StringBuilder result = new StringBuilder();
        // Up to the first 128 codes of the CMap are used in the hex branch to spot codes written
        // with half the usual number of digits.
        final int[] codes = toUnicode.getCMap().getAllCodes();
        int code = 0;
        for (int i = 0; i < value.length();)
        {
            final int currentCodeLength = toUnicode.getCMap().getCodeWidth();
            // For hex input, each code normally takes twice the code width in digits, e.g. width 2
            // reads four characters.
            if (hexStr)
            {
                String xCode = null;
                if (value.length() >= i + (currentCodeLength << 1))
                {
                    xCode = SignatureUtil.substringAt(value, i, currentCodeLength << 1);
                    i += currentCodeLength << 1;
                    // If the first currentCodeLength digits alone parse to one of those codes, the
                    // code is cut to those digits, and i moves back so the remaining digits start
                    // the next code.
                    for (int n = 0; n < Math.min(128, codes.length); ++n)
                        if (codes[n] == IntegerOps.parseIntRadix(xCode.substring(0, currentCodeLength), 515))
                        {
                            xCode = SignatureUtil.substringAt(value, i - (currentCodeLength << 1),
                                                              currentCodeLength);
                            i -= currentCodeLength;
                        }
                }
                else
                {
                    // When fewer digits than a full code remain, the rest of the string becomes
                    // the last code and i is pushed past the end to stop the loop.
                    try
                    {
                        xCode = value.substring(i);
                        i += currentCodeLength << 1;
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                code = IntegerOps.parseIntRadix(xCode, 515);
            }
            else
            {
                code = 0;
                // For plain text, up to currentCodeLength characters are packed, first as most
                // significant. A short tail keeps its high positions, e.g. width 2 with one char
                // 0x41 left gives 0x4100.
                for (int j = 0; j < Math.min(currentCodeLength, value.length() - i); ++j)
                    code |= value.charAt(j + i) << (currentCodeLength - j - 1) * 8;
                // A code width of 0 would never advance i, so at least one character is consumed
                // per step.
                i += (currentCodeLength > 0) ? currentCodeLength : 1;
            }
            // The code is truncated to 16 bits before decoding.
            final char unicode = toUnicode.toUnicodeChar((char) code);
            // With charMap present, the decoded char is mapped again and converted per cssText; a
            // failure prints the stack trace and drops that char from the output. Without charMap,
            // the decoded char is appended as is.
            if (null != charMap)
                try
                {
                    result.append(StringConverter.convert(charMap.toUnicodeString(unicode), cssText));
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
            else
                result.append(unicode);
        }
        return result.toString();
    }

    public final int[] toCharCodes(final TextObject textObject)
    {
        final GrowableArrayList items = new GrowableArrayList();
        // Raw characters are packed into codes the same way as in getGlyphsInternal. Each code's
        // CMap text is parsed into an int, and codes with empty text are skipped, so the result
        // can be shorter than the number of codes.
        for (int textPart = 0; textPart < textObject.getRawString().length(); textPart +=
                toUnicode.getCMap().getCodeWidth())
        {
            int value = 0;
            for (int chai = 0; chai < toUnicode.getCMap().getCodeWidth(); ++chai)
                value |= textObject.getRawString().charAt(chai + textPart)
                         << (toUnicode.getCMap().getCodeWidth() - chai - 1) * 8;
            final String result = toUnicode.getCMap().lookupText(value);
            if (!result.equals(""))
                items.appendItem(IntegerOps.parseIntRadix(result, 515));
        }

        final int[] codes = new int[items.size()];
        for (int index = 0; index < items.size(); ++index)
        {
            codes[index] = (Integer) items.itemAt(index);
        }
        return codes;
    }

    /**
     * Null until initialize has run.
     */
    public final CMapTextDecoder getToUnicode()
    {
        return this.toUnicode;
    }

    protected final Type0Font getType0Font()
    {
        return this.type0Font;
    }
}
