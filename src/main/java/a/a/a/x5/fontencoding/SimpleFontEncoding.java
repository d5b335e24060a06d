package a.a.a.x5.fontencoding;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;
import pdf.structure.TextChecks;
import pdf.lib.core.base.text.encoding.cmap.CharCodes;
import app.text.encoding.CodeMapBase;
import pdf.lib.core.base.text.encoding.cmap.GlyphNameTable;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import encoding.unicode.TextBuilder;
import font.table.GlyphId;
import font.table.TrueTypeFont;
import app.font.cid.PdfFont;
import app.glyph.GlyphNames;
import app.pdf.graph.SignatureUtil;

import java.util.Iterator;

/**
 * Simple font (8-bit) glyph mapping.
 */
public abstract class SimpleFontEncoding extends AbstractFontEncoding {

    /** Glyph name font mapping. */
    private CodeMapBase nameMap;

    /** Standard glyph name table. */
    private static GlyphNames glyphNameTable = new GlyphNames();

    /** When false, symbolic TrueType fonts are mapped through the font's own character map. */
    protected boolean preferDirectMapping = true;

    /**
     *
     * @param pdFont font for which to create an encoding mapping
     */
    public SimpleFontEncoding(final PdfFont pdFont) {

        super(pdFont);
    }

    /**
     * Convert a string to its glyph codes.
     * @param text string to convert
     * @return string containing glyph codes
     */
    @Override
    public String toCodeString(final String text) {

        // Empty input gives an empty result.
        String newtext = "";

        for (int si = 0; si < text.length(); si++) {

            // A character with no mapping becomes code 0, which is still appended.
            final char ichar = mapChar(text.charAt(si));

            newtext = StringUtil.appendChar(newtext, ichar);
        }

        return newtext;
    }

    /**
     * Get the glyph codes for an encoded string.
     * @param content string to decode
     * @return array of glyph codes
     */
    @Override
    public final GlyphId[] getGlyphsInternal(final TextObject content, final boolean multibyte) {

        // One glyph per raw character. The multibyte argument never changes this, because every
        // lookup passes false.
        final GrowableArrayList glyphList = new GrowableArrayList();

        for (int ii = 0; ii < content.getRawString().length(); ii++) {

            glyphList.appendItem(getGlyph(content.getRawString().charAt(ii), false));
        }

        final GlyphId[] glyphArray = new GlyphId[glyphList.size()];

        // Copies in list order, so glyph i matches raw character i.
        int ii = 0;
        final Iterator iterator = glyphList.iterator();
        while (iterator.hasNext()) {
            glyphArray[ii++] = (GlyphId)iterator.next();
        }

        return glyphArray;
    }

    /**
     * Encode an unencoded string up to 16 bits.
     * @param text string containing unicode values to encode
     * @param writeCodes is this string written as glyph codes
     * @return encoded string
     */
    @Override
    public final String encodeString(final String text, final boolean writeCodes, final boolean use16bitCodes) {

        final String encodedString;

        /** Check for hex string. */
        if (writeCodes && TextChecks.isHexString(text)) {

            /** Strip outer chevrons. */
            final String hexString = SignatureUtil.trimTrailingChar(SignatureUtil.trimChar(text, '<'), '>');

            final StringBuilder decoded = new StringBuilder();

            /** Decode the hex digits two at a time. */
            if (TextChecks.isHexBody(hexString)) {
                // Steps through the hex digits two at a time. Each pair becomes one character
                // code.
                for (int i2 = 0; i2 < hexString.length(); i2 += 2) {

                    final String hexValue;

                    // With more than two digits, takes two digits at the current index. Otherwise
                    // takes whatever remains from that index.
                    if (hexString.length() > 2) {
                        hexValue = SignatureUtil.substringAt(hexString, i2, 2);
                    }
                    else {

                        hexValue = StringUtil.substringSafe(hexString, i2);
                    }

                    final int ucsChar = IntegerOps.parseIntRadix(hexValue, 515);

                    decoded.append((char)ucsChar);
                }

                /** Don't treat as hex string. */
                encodedString = decoded.toString();
            }
            else {

                // Text that has chevrons but no valid hex body passes through unchanged.
                encodedString = text;
            }
        }
        else {

            encodedString = text;
        }

        // Every code goes through toCharCodes, which may return more than one char for a code that
        // has a CMap.
        final TextBuilder sb = new TextBuilder(encodedString.length());

        for (int ii = 0; ii < encodedString.length(); ii++) {

            // use16bitCodes is passed through as toCharCodes' ignore16Bit flag.
            final char[] mappedChar = toCharCodes(encodedString.charAt(ii), use16bitCodes);

            sb.append(mappedChar);
        }

        final String code = sb.toString();

        return code;
    }

    /**
     * Get the code value for a character.
     * @param writtenChar character to map
     * @return code value
     */
    public char mapChar(final char writtenChar) {

        // Stays 0 when neither a CMap nor a name map gives a code, so callers must treat 0 as
        // unmapped.
        char code = 0;

        /** Is this font a CMap?*/
        if (charMap != null) {

            // A CMap takes priority, and the name map is not consulted at all.
            code = charMap.mapVerticalChar(writtenChar);
        }
        else if (nameMap != null) {

            // One Unicode value can have several glyph names. They are tried in table order.
            final int nameCount = GlyphNameTable.countNames(writtenChar);

            if (nameCount > 0) {

                for (int nii = 0; nii < nameCount; nii++) {

                    final String glyphName = GlyphNameTable.nameAt(writtenChar, nii);

                    /** Trap '.notdef' name */
                    if (!".notdef".equals(glyphName)) {

                        /** Try font specific name */
                        code = (char)nameMap.codeOf(glyphName);

                        // The first name that maps to a non-zero code wins.
                        if (code != 0) {
                            break;
                        }
                    }
                }
            }
        }

        return code;
    }

    /**
     * Set the name map for glyph lookups.
     * @param nameMap name map
     */
    final void setNameMap(final CodeMapBase nameMap) {

        this.nameMap = nameMap;
    }

    /**
     * Read base encoding and delta from PDF.
     * @param baseEncoding receives the name of the base encoding (or null for none)
     * @param deltas receives the list of delta adjustments (or null for none)
     */
    protected final void readEncodingEntries(final String[] baseEncoding, final ObjectTree[] deltas) {

        // The single-element arrays act as out-parameters. Both are reset first so that callers
        // see null when the font has no Encoding entry.
        baseEncoding[0] = null;
        deltas[0] = null;

        /** See if there is any additional info. */
        if (super.getFont().getFontDict().hasName("Encoding")) {

            final PdfObject encodingRef= super.getFont().getFontDict().getEntryByName("Encoding");

            final PdfObject encodingDict;

            // A cached entry is resolved through its root before its type is checked.
            if (encodingRef.isIndirectObject()) {

                /** Read instance value. */
                encodingDict = encodingRef.asIndirectObject().getChild();
            }
            else {

                encodingDict = encodingRef;
            }

            // This branch yields a base encoding name only, with no differences.
            if (encodingDict.isName()) {

                /** Fixed encoding. */
                baseEncoding[0] = encodingDict.asNamed().getName();
            }
            else if (encodingDict.isDictionary()) {

                // This branch can supply either a base encoding, a differences array, or both.
                final PdfDictionary encodingInfo = encodingDict.asDictionary();

                if (encodingInfo.hasName("BaseEncoding")) {

                    baseEncoding[0] = encodingInfo.getEntryByName("BaseEncoding").asNamed().getName();
                }

                if (encodingInfo.hasName("Differences")) {

                    deltas[0] = encodingInfo.getEntryByName("Differences").toArray();
                }
            }
            else if(encodingDict.isArray()) {

                // A bare array supplies differences only and leaves the base encoding null.
                deltas[0] = encodingDict.toArray();
            }
        }
    }

    /**
     * Get the base name mapping.
     * @return CodeMap
     */
    public final CodeMapBase getNameMap() {

        return nameMap;
    }

    /**
     * Convert a glyph code into a unicode character value.
     * @param glyphCode glyph code to map
     * @param ignore16Bit Is this character not a 16-bit glyph code
     * @return unicode character
     */
    public final char[] toCharCodes(final int glyphCode, final boolean ignore16Bit) {

        // Fallback order: CMap, then the symbolic TrueType cmap, then the glyph name, then a 'uni'
        // name, and finally the raw code.
        if (charMap != null) {

            return CharCodes.toCharArray(charMap.toUnicodeString((char)glyphCode), ignore16Bit);
        }

        // Only taken when preferDirectMapping is false. It also requires an embedded TrueType font
        // with flag 4 set in its descriptor, and a post table whose version is not 3.0 unless the
        // font name counts as a named symbol.
        if (super.getFont().getCidFont() instanceof TrueTypeFont && super.getFont().getDescriptor() != null && (super.getFont().getDescriptor().getFlags() & 4) != 0
                && !preferDirectMapping && ((TrueTypeFont)super.getFont().getCidFont()).getTableDirectory().getPostTable() != null
                && (((TrueTypeFont)super.getFont().getCidFont()).getTableDirectory().getPostTable().getVersion() != 3.0F || TextChecks.isNamedSymbol(super.getFont().getCidFont().getName()))) {

            /**Use symbol encoding */
            final GlyphId glyph = super.getGlyphByCode(glyphCode);
            final char sglyphCode = ((TrueTypeFont)super.getFont().getCidFont()).getCharMap().lookupChar(glyph);

            // A zero result falls through to the name-based mapping.
            if (sglyphCode != 0) {

                return new char[] {sglyphCode};
            }
        }

        if (nameMap != null) {

            final String glyphName = nameMap.nameOf(glyphCode);

            char glyphChar = GlyphNameTable.unicodeOf(glyphName);

            /**If multi and using substitution, return a later component. */
            if (glyphChar != 0) {

                // Substitution picks a later component of a multi-character name.
                if (TextChecks.needsSubstitution(glyphChar)) {

                    final int nameLength = GlyphNameTable.charCount(glyphName);

                    if (nameLength > 1) {

                        /** Stops at a space, otherwise ends on the last component. */
                        for (int ccode = 1; ccode < nameLength; ccode++) {

                            // If a space is found the space itself is returned. Otherwise the last
                            // component is returned.
                            glyphChar = GlyphNameTable.charAt(glyphName, ccode);

                            if (glyphChar == ' ') {
                                break;
                            }
                        }
                    }
                }

                return new char[] {glyphChar};
            }

            /** Try a 'uni#' name. */
            glyphChar = GlyphNames.parseCharCode(glyphName);

            if (glyphChar != 0) {

                return new char[] {glyphChar};
            }
        }

        // Last resort: the code is returned unchanged as a character.
        return new char[] {(char)glyphCode};
    }

    /**
     * Get the unicode code for a glyph.
     * @param glyphCode glyph code to map
     * @return unicode character
     */
    public final char getFirstChar(final int glyphCode, final boolean ignore16Bit) {

        // Any further chars of a multi-char mapping are dropped.
        return toCharCodes(glyphCode, ignore16Bit)[0];
    }
}
