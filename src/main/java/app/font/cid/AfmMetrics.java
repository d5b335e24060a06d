/*
 * Loads one standard font's AFM metrics resource, chosen by index, and keeps the values the rest
 * of the code reads: bounding box, ascender, descender, cap height, italic angle, StdVW and a
 * table of per-character metrics. The constructor opens the resource and hands it to parse. Parse
 * pulls whitespace-separated tokens through readToken and skipWhitespace and dispatches on each
 * keyword's position in the keywords index. getStringWidth then sums scaled metrics from the
 * character table for a range of text, so it depends on parse having met a StartCharMetrics
 * section.
 */
package app.font.cid;
import app.calendar.format.CultureInfo;
import app.io4.SeekableStream;
import app.core.lib.runtime.compat.system.array.StringUtil;

/// Reads the metrics of a standard font from its bundled AFM resource.
public final class AfmMetrics {
    /**
     * A keyword's position in this list is its case number in parse's switch, so inserting,
     * removing or reordering entries shifts every case after it.
     */
    private static final app.value.StringIndex keywords = new app.value.StringIndex(
        "StartCharMetrics",
        "FontName",
        "FullName",
        "FamilyName",
        "Weight",
        "FontBBox",
        "Version",
        "Notice",
        "EncodingScheme",
        "MappingScheme",
        "EscChar",
        "CharacterSet",
        "Characters",
        "IsBaseFont",
        "VVector",
        "IsFixedV",
        "CapHeight",
        "XHeight",
        "Ascender",
        "Descender",
        "UnderlinePosition",
        "UnderlineThickness",
        "ItalicAngle",
        "CharWidth",
        "IsFixedPitch",
        "StdHW",
        "StdVW");

    public AfmMetrics( int index) {
        // The resource path is built from the standard font name returned for index, with the .afm
        // extension appended.
        String fileName = app.core.lib.runtime.compat.system.array.StringUtil.format("com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/{0}.afm", com.privetor.sdk.core.standard.StandardFonts.getName(index));
        app.io4.SeekableStream stream = a.a.a.x5.c.a.reflect.TypeLoader.getInstance().getResource(fileName);
        // The finally block disposes the stream even when parse throws, for example on a malformed
        // number.
        try {
            parse(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    private static String readToken(app.io4.StreamReader reader) {
        // Leading separators are skipped first, so consecutive calls return successive tokens and
        // a token never starts with a separator; the separator that ends a token is consumed along
        // with it.
        skipWhitespace(reader);
        char ch = (char) reader.read();
        StringBuilder result = new StringBuilder();
        // Reading stops at newline, carriage return, backspace, space, tab or form feed, or at end
        // of stream.
        while (!pdf.structure.ParserUtil.contains("\n\r\b \t\f", StringUtil.repeatChar(ch, 1)) && !pdf.structure.ParserUtil.isEndOfStream(reader)) {
            result.append(ch);
            ch = (char) reader.read();
        }
        return result.toString();
    }

    private static void skipWhitespace(app.io4.StreamReader reader) {
        // Peeks rather than reads, so the first non-separator character stays in the stream for
        // the caller; the end-of-stream check ends the loop at the end of input.
        while (pdf.structure.ParserUtil.contains("\n\r\b \t\f", StringUtil.repeatChar((char) reader.peek(), 1))) {
            if (pdf.structure.ParserUtil.isEndOfStream(reader)) {
                return;
            }
            reader.read();
        }
    }

    /**
     * Header values keep their default 0 when the resource has no matching keyword.
     */
    private double italicAngle;
    private int descender;
    public final double getItalicAngle() {
        return italicAngle;
    }

    /**
     * Adds up the widths of text characters begin through end inclusive: each character is named
     * through encoding, the name looked up in charMetrics, and that entry's getHeight value taken
     * in 1000-unit space and scaled by fontSize, so a metric of 500 at fontSize 12 gives 500 * 12
     * / 1000 = 6. When widths is given it needs end - begin + 1 non-null entries; each found
     * character's width goes into llx of its entry, while characters without metrics add nothing
     * and leave their entry untouched.
     */
    public final double getStringWidth(String text, int begin, int end, double fontSize, app.text.encoding.CodeMapBase encoding, Rectangle2[] widths) {
        double result = 0;
        for (int i = begin; i <= end; i++) {
            String charName = encoding.nameOf(text.charAt(i));
            String actualCharName = "";
            for (int j = 0; j < charName.length(); j++) {
                // Every U+FEFF character is dropped from the glyph name so the remainder can match
                // a charMetrics key.
                if (charName.charAt(j) != 65279) {
                    actualCharName += charName.charAt(j);
                }
            }
            // A .notdef name is measured with the metrics of space.
            if (".notdef".equals(actualCharName)) {
                actualCharName = "space";
            }

            if (charMetrics.containsKey(actualCharName)) {
                double curWidth = ((FontMetrics2) charMetrics.get(actualCharName)).copy().getHeight() * fontSize / 1000.0;
                if (widths != null) {
                    widths[i - begin].llx = curWidth;
                }
                result += curWidth;
            }
        }
        return result;
    }

    public final int getDescender() {
        return descender;
    }

    private int ascender;
    public final int getAscender() {
        return ascender;
    }

    /**
     * Maps a character name to its FontMetrics2; filled only by the StartCharMetrics case of parse
     * and null until then.
     */
    private app.collections3.DoubleHashTable charMetrics;
    private int capHeight;
    public final int getCapHeight() {
        return capHeight;
    }

    /**
     * Four values in file order, set by the FontBBox case and null when that keyword is absent;
     * the array itself is handed to callers.
     */
    private int[] fontBBox;
    public final int[] getFontBBox() {
        return fontBBox;
    }

    private int stdVw;
    public final int getStdVw() {
        return stdVw;
    }

    private void parse(app.io4.SeekableStream stream) {
        app.io4.StreamReader reader = new app.io4.StreamReader(stream);
        try {
            // Each whitespace-separated token is looked up on its own, so values that follow a
            // keyword missing from the list, such as the words of a comment line, come back as
            // unknown tokens and fall to default.
            while (!pdf.structure.ParserUtil.isEndOfStream(reader)) {
                String keyword = readToken(reader);
                int keyID = keywords.indexOf(keyword);
                switch (keyID) {
                    // The count token says how many metrics lines follow; each is parsed into a
                    // FontMetrics2 and stored under its name, and skipWhitespace first moves past
                    // any separators left before the line so a leftover line break doesn't yield
                    // an empty line.
                    case 0: {
                        String temp = readToken(reader);
                        int count = Integer.parseInt(temp);
                        charMetrics = new app.collections3.DoubleHashTable();
                        for (int i = 0; i < count; ++i) {
                            skipWhitespace(reader);
                            String line = reader.readLine();
                            FontMetrics2 cm = new FontMetrics2(line);
                            charMetrics.put(cm.getName(), cm.copy());
                        }
                        break;
                    }
                    // These keyword values are read only to move the reader past them.
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        String name = readToken(reader);
                        break;
                    }
                    // Four integers; a value Integer.parseInt can't read throws and ends the whole
                    // parse.
                    case 5: {
                        fontBBox = new int[4];
                        fontBBox[0] = Integer.parseInt(readToken(reader));
                        fontBBox[1] = Integer.parseInt(readToken(reader));
                        fontBBox[2] = Integer.parseInt(readToken(reader));
                        fontBBox[3] = Integer.parseInt(readToken(reader));
                        break;
                    }
                    // These take the rest of the line as one value, since it may contain spaces.
                    case 6:
                    case 7:
                    case 8: {
                        String date = reader.readLine();
                        break;
                    }
                    // Numeric values in this and similar cases are parsed and not kept;
                    // Integer.parseInt still throws on a malformed one.
                    case 9: {
                        String schema = readToken(reader);
                        Integer.parseInt(schema);
                        break;
                    }
                    case 10: {
                        String escChar = readToken(reader);
                        Integer.parseInt(escChar);
                        break;
                    }
                    case 11: {
                        String characterSet = reader.readLine();
                        break;
                    }
                    case 12: {
                        String characters = readToken(reader);
                        Integer.parseInt(characters);
                        break;
                    }
                    case 13: {
                        String isbasefont = readToken(reader);
                        boolean isBaseFont = Boolean.parseBoolean(isbasefont);
                        break;
                    }
                    // VVector has two integer components, and both are consumed.
                    case 14: {
                        String v1 = readToken(reader);
                        int v1_ = Integer.parseInt(v1);
                        String v2 = readToken(reader);
                        Integer.parseInt(v2);
                        break;
                    }
                    case 15: {
                        String isfixedv = readToken(reader);
                        boolean isFixedV = Boolean.parseBoolean(isfixedv);
                        break;
                    }
                    // Besides FontBBox, only CapHeight, Ascender, Descender, ItalicAngle and StdVW
                    // are stored in fields; the other cases just consume their values.
                    case 16: {
                        String capHt = readToken(reader);
                        capHeight = Integer.parseInt(capHt);
                        break;
                    }
                    case 17: {
                        String xHeight = readToken(reader);
                        Integer.parseInt(xHeight);
                        break;
                    }
                    case 18: {
                        String temp = readToken(reader);
                        ascender = Integer.parseInt(temp);
                        break;
                    }
                    case 19: {
                        String temp = readToken(reader);
                        this.descender = Integer.parseInt(temp);
                        break;
                    }
                    case 20: {
                        String underpos = readToken(reader);
                        Integer.parseInt(underpos);
                        break;
                    }
                    case 21: {
                        String underthic = readToken(reader);
                        Integer.parseInt(underthic);
                        break;
                    }
                    case 22: {
                        String temp = readToken(reader);
                        // Parsed with the invariant culture so a value such as -12.5 reads the
                        // same under every default locale.
                        italicAngle = app.convert.DoubleUtils.parse(temp, app.calendar.format.CultureInfo.getInvariant());
                        break;
                    }
                    case 23: {
                        // CharWidth has two values, and both are consumed.
                        String charwidth = readToken(reader);
                        int charWidth = Integer.parseInt(charwidth);
                        String temp = readToken(reader);
                        Integer.parseInt(temp);
                        break;
                    }
                    case 24: {
                        String fixedpitch = readToken(reader);
                        boolean isFixedPitch = Boolean.parseBoolean(fixedpitch);
                        break;
                    }
                    case 25: {
                        String vstdhv_w = readToken(reader);
                        Integer.parseInt(vstdhv_w);
                        break;
                    }
                    case 26: {
                        String vstdvv_w = readToken(reader);
                        stdVw = Integer.parseInt(vstdvv_w);
                        break;
                    }
                    default:
                        break;
                }
            }
        } finally {
            reader.dispose();
        }
    }
}
