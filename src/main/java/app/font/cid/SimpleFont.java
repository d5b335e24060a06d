package app.font.cid;

import font.table.GlyphId;
import font.table.GlyphSource;

public abstract class SimpleFont extends AbstractPdfFont implements OpenTypeFont {
    @Override
    public final boolean matchesPattern(String text, a.a.a.v5.pdfobject.TextObject[] fragments) {
        boolean hasAccuracy = super.matchesPattern(text, fragments);
        if (!hasAccuracy) {
            return false;
        }
        String textInRefer = fragments[0].getText();
        if (textInRefer.indexOf("\u0000") != -1) {
            return false;
        }
        app.collections3.GrowableArrayList widths = getWidths();

        if (widths != null) {
            int firstCh = getFirstChar();
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != 0 && text.charAt(i) >= firstCh) {
                    if (widths.size() > text.charAt(i) - firstCh) {
                        double width = ((a.a.a.v5.pdfobject.PdfObject) widths.itemAt(text.charAt(i) - firstCh)).asNumber().getRealValue();
                        boolean cur = (width != 0);
                        if (!cur) {
                            return false;
                        }
                    }
                }
            }
        }

        if (isItalic()) {
            if (getCidFont() instanceof GlyphSource) {
                GlyphId[] glyphs = getFontProgram().getCodes(fragments[0]);
                GlyphSource psFont = (GlyphSource) getCidFont();

                for (GlyphId gl : glyphs) {
                    if (!psFont.getGlyphMetrics().contains(gl)) {
                        psFont.getGlyphMetrics().add(gl);
                    }
                }
            }
        }

        return true;
    }

    protected SimpleFont(a.a.a.v5.pdfobject.Node2 node) {
        super(node);
    }

    /**
     * text in this font's codes, as a PDF string (the operand of Tj); written to encoded[0].
     */
    public final void createEncoding(String text, a.a.a.v5.pdfobject.TextObject[] encoded) {
        encoded[0] = app.pdf.objects2.PdfObjectFactory.createEncryptedString(getFontProgram().toCodeString(text), this, false);
    }

    public final a.a.a.v5.pdfobject.PdfObject getEncodingObject() {
        return getFontDict().getEntryByName("Encoding");
    }

    public final void setToUnicode(font.cmap2.CMapBuilder toUnicode) {
        if (toUnicode.getOutput() == null || toUnicode.getOutput().getParent() == null) {
            throw new app.convert.ArgumentException("PdfModel should be initialized");
        }
        if (getFontDict().hasName("ToUnicode")) {
            if (getGlyphProgram().getOutput() != getFontDict().getEntryByName("ToUnicode").asStream()) {
                getXRefTable().removeObject(getFontDict().getEntryByName("ToUnicode").asIndirectObject());
            }
        }
        this.toUnicode = toUnicode;
        getFontDict().replaceEntry("ToUnicode", this.toUnicode.getOutput().getParent());
    }

    private int firstChar = Integer.MIN_VALUE;

    public final int getFirstChar() {
        if (firstChar == Integer.MIN_VALUE) {
            firstChar = 0;
            a.a.a.v5.pdfobject.PdfObject object = getFontDict().getEntryByName("FirstChar");
            if (object != null) {
                firstChar = object.asNumber().getIntValue();
            }
        }
        return firstChar;
    }

    private app.collections3.GrowableArrayList widths;

    public final app.collections3.GrowableArrayList getWidths() {
        if (widths == null) {
            a.a.a.v5.pdfobject.PdfObject object = getFontDict().getEntryByName("Widths");
            if (object != null) {
                widths = object.toArray().getObjectIndex();
            }
        }
        return widths;
    }

    private font.cmap2.CMapBuilder toUnicode;

    @Override
    public final font.cmap2.CMapBuilder getGlyphProgram() {
        if (toUnicode == null) {
            if (getFontDict().hasName("ToUnicode")) {
                a.a.a.v5.pdfobject.PdfObject object = getFontDict().getEntryByName("ToUnicode");
                if (object.isIndirectObject()) {
                    object = object.asIndirectObject().getChild();
                }
                if (object.isStream()) {
                    a.a.a.v5.pdfobject.PdfStream stream = object.asStream();
                    app.pdf.stream.Stream reader = stream.getAccessor();
                    try {
                        toUnicode = new font.cmap2.CMapBuilder(reader.getDecodedData());
                        toUnicode.setOutput(stream);
                    } finally {
                        if (reader != null) {
                            reader.dispose();
                        }
                    }
                } else if (object.isName()) {
                    toUnicode = app.text.encoding.CodeMapFactory.getEncoding(object.asNamed().getName());
                }
            }
        }
        return toUnicode;
    }
}
