/*
 * Represents a simple TrueType PDF font, either wrapping an existing node or building a new font
 * dictionary from a font program. Text width comes from measureWidth. It uses the Widths array,
 * indexed by character code minus FirstChar, when the dictionary has one, and otherwise glyph
 * advances found through the program's cmap. scaleWidth and toTextSpace fall back to the program's
 * ascender and descender when the base class yields 0. setFontFile records a font file stream as
 * FontFile2 in the descriptor, replacing any earlier one.
 */
package app.font.cid;

public final class TrueTypeFont extends SimpleFont {
    public TrueTypeFont(a.a.a.v5.pdfobject.Node2 node) {
        super(node);
    }

    /**
     * A new simple TrueType font for program f: WinAnsi encoding, widths of codes 32..255 in
     * 1000-unit glyph space, and the font file as FontFile2 when embed is set.
     */
    public TrueTypeFont(a.a.a.v5.pdfobject.Context2 context, font.table.FontProgram f, boolean embed) {
        // The font gets its own indirect object with the next object number and generation 0.
        super(app.pdf.objects2.PdfObjectFactory.createIndirectObject(context, context.getXRefTable().nextObjectNumber(), 0));
        // The descriptor is created first because BaseFont is taken from it; f has to be a
        // font.table.TrueTypeFont or the cast fails.
        FontDescriptor fd = app.pdf.objects2.PdfObjectFactory.createGlyphMetrics((font.table.TrueTypeFont) f, this);

        // The dictionary has to be set before the putEntry calls, which write into it through
        // getFontDict.
        setValue(app.pdf.objects2.PdfObjectFactory.createDictionary(context));
        getFontDict().putEntry("Type", app.pdf.objects2.PdfObjectFactory.createNameFrom("Font"));
        getFontDict().putEntry("Subtype", app.pdf.objects2.PdfObjectFactory.createNameFrom("TrueType"));
        getFontDict().putEntry("BaseFont", fd.getFontKind());
        getFontDict().putEntry("Encoding", app.pdf.objects2.PdfObjectFactory.createNameFrom("WinAnsiEncoding"));
        getFontDict().putEntry("FirstChar", app.pdf.objects2.PdfObjectFactory.createIntNumber(32));
        getFontDict().putEntry("LastChar", app.pdf.objects2.PdfObjectFactory.createIntNumber(255));
        a.a.a.v5.pdfobject.ObjectTree widths = app.pdf.objects2.PdfObjectFactory.createArray(this);
        // Each code 32 to 255 is decoded through windows-1252 and measured at size 1000, giving
        // 224 rounded glyph-space widths that match FirstChar 32 and LastChar 255; for example
        // code 65 decodes to A, and a measured 722.3 is stored as 722.
        java.nio.charset.Charset winAnsi = java.nio.charset.Charset.forName("windows-1252");
        for (int code = 32; code <= 255; code++) {
            String ch = new String(new byte[] { (byte) code }, winAnsi);
            widths.addObject(app.pdf.objects2.PdfObjectFactory.createIntNumber((int) Math.round(f.measureString(ch, 1000.0))));
        }
        getFontDict().putEntry("Widths", widths);
        getFontDict().putEntry("FontDescriptor", fd);
        fontDescriptor = fd;
        setStandardFont(false);
        setProgram(f);

        // The program's serialized bytes become a stream whose Length1 is the raw byte count, and
        // setFontFile stores a reference to it as FontFile2 in the descriptor.
        if (embed) {
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            f.writeTo(data);
            byte[] raw = data.toByteArray();
            a.a.a.v5.pdfobject.PdfDictionary stream = app.pdf.objects2.PdfObjectFactory.createStreamObject(this, 2, raw);
            stream.putEntry("Length1", app.pdf.objects2.PdfObjectFactory.createIntNumber(raw.length));
            setFontFile(app.pdf.objects2.PdfObjectFactory.createReferenceFromValue(this, getXRefTable().nextObjectNumber(), 0, stream));
        }
        // The flag follows embed, so a font built without embedding is marked as having no font
        // file.
        setFontFileAvailable(embed);
    }

    private double getGlyphRunWidth(a.a.a.v5.pdfobject.TextObject element, int index, int count, double fontSize, Rectangle2[] dimensions) {
        // An element without an encoding gets the font program first, so its raw string holds this
        // font's codes before measuring.
        if (getFontProgram() != null && element.getEncoding() == null) {
            element.setEncoding(getFontProgram());
        }
        return measureWidth(element.getRawString(), element.getText(), index, count, fontSize, dimensions);
    }

    /**
     * Sums widths for positions index through count inclusive, so count is the last index, not a
     * length. With a Widths array, code c uses entry c - FirstChar scaled by fontSize / 1000: code
     * 65, FirstChar 32, entry 722 and size 12 give 722 * 12 / 1000 = 8.664. Codes that are 0,
     * below FirstChar or past the array use the descriptor's getXHeight value, or 0. When
     * dimensions is given, each position gets a Rectangle2 of its width and fontSize.
     */
    private double measureWidth(String encoded, String decoded, int index, int count, double fontSize, Rectangle2[] dimensions) {
        double width = 0;
        app.collections3.GrowableArrayList widths = getWidths();
        if (widths != null) {
            int firstChar = getFirstChar();

            for (int i = index; i <= count; i++) {
                double curWidth;
                a.a.a.v5.pdfobject.PdfObject obj;
                if (encoded.charAt(i) != 0 && encoded.charAt(i) >= firstChar && widths.size() > encoded.charAt(i) - firstChar) {
                    obj = (a.a.a.v5.pdfobject.PdfObject) widths.itemAt(encoded.charAt(i) - firstChar);
                    curWidth = obj.asNumber().getRealValue();
                } else {
                    if (getDescriptor() != null && getDescriptor().getXHeight() != null && !getDescriptor().getXHeight().isNull()) {
                        obj = getDescriptor().getXHeight();
                        curWidth = obj.asNumber().getRealValue();
                    } else {
                        curWidth = 0;
                    }
                }
                curWidth = curWidth * fontSize / 1000.0;
                width += curWidth;
                if (dimensions != null) {
                    dimensions[i - index] = new Rectangle2(curWidth, fontSize);
                }
            }
        } else if (getCidFont() != null && ((font.table.TrueTypeFont) getCidFont()).getTableDirectory().getCmapTable() != null) {
            for (int i = index; i <= count; i++) {
                font.table.GlyphId glyph = getCidFont().getCharMap().lookupGlyph(decoded.charAt(i));
                double curWidth = getCidFont().getMetrics().getGlyphWidth(glyph) / (getCidFont().getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0 * fontSize / 1000.0;
                width += curWidth;
                if (dimensions != null) {
                    dimensions[i - index] = new Rectangle2(curWidth, fontSize);
                }
            }
        }
        return width;
    }

    /**
     * Called on a font taken from the document's font cache before it is reused: the font-file
     * flag is read again from the descriptor (updateFontFileAvailable).
     */
    public final void refresh() {
        updateFontFileAvailable();
    }

    @Override
    public final void setFontFile(a.a.a.v5.pdfobject.Node2 stream) {
        // With no descriptor the stream is not recorded anywhere.
        if (getDescriptor() != null) {
            a.a.a.v5.pdfobject.PdfDictionary dictionary = getDescriptor().asDictionary();

            // An existing FontFile2 object is removed from the cross-reference table before its
            // entry is replaced, so the old stream is not kept as an object.
            if (dictionary.hasName("FontFile2")) {
                a.a.a.v5.pdfobject.Node2 prevFont = dictionary.getEntryByName("FontFile2").asIndirectObject();
                if (prevFont != null) {
                    this.getXRefTable().removeObject(prevFont);
                }
                dictionary.replaceEntry("FontFile2", stream);
            } else {
                dictionary.putEntry("FontFile2", stream);
            }
        }
    }

    @Override
    public final double scaleWidth(double fontSize) {
        double scaled = super.scaleWidth(fontSize);
        // When the base class gives 0, the ascender over unitsPerEm times fontSize is used:
        // ascender 1854, unitsPerEm 2048 and size 10 give about 9.05.
        if (scaled == 0 && getCidFont() instanceof font.table.TrueTypeFont) {
            font.table.TrueTypeFont font = (font.table.TrueTypeFont) getCidFont();
            scaled = (double) font.getTableDirectory().getHorizontalMetrics().getAscender() / (double) (font.getTableDirectory().getHeader().getUnitsPerEm() & 0xffffffffL) * fontSize;
        }
        return scaled;
    }

    @Override
    public final double computeWidth(a.a.a.v5.pdfobject.TextObject text, double fontSize) {
        // Measures the whole text; empty text gives last index -1, so the loop doesn't run and the
        // width is 0.
        return getGlyphRunWidth(text, 0, text.getText().length() - 1, fontSize, null);
    }

    @Override
    public final double measureText(String text, double fontSize) {
        // Text is turned into codes through the font program when there is one; without it the
        // characters are taken as codes directly.
        String encoded = text;
        if (getFontProgram() != null) {
            encoded = getFontProgram().toCodeString(text);
        }
        return measureWidth(encoded, text, 0, text.length() - 1, fontSize, null);
    }

    @Override
    public final double computeGlyphAdvance(a.a.a.v5.pdfobject.TextObject text, int first, int last, double fontSize, Rectangle2[][] glyphBBoxes) {
        // glyphBBoxes[0] is an out-parameter, given one slot per position from first to last
        // before getGlyphRunWidth fills them.
        glyphBBoxes[0] = app.convert.ArrayUtils.newArray(Rectangle2.class, last - first + 1);
        return getGlyphRunWidth(text, first, last, fontSize, glyphBBoxes[0]);
    }

    @Override
    public final double toTextSpace(double fontSize) {
        double scaled = super.toTextSpace(fontSize);
        if (scaled == 0 && getCidFont() instanceof font.table.TrueTypeFont) {
            font.table.TrueTypeFont font = (font.table.TrueTypeFont) getCidFont();
            // The same fallback, using the descender: descender -434, unitsPerEm 2048 and size 10
            // give about -2.12.
            scaled = (double) font.getTableDirectory().getHorizontalMetrics().getDescender() / (double) (font.getTableDirectory().getHeader().getUnitsPerEm() & 0xffffffffL) * fontSize;
        }
        return scaled;
    }
}
