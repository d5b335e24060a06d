package app.font.cid;

import app.font.cache.FontCache;
import app.font.cmap.CMap;
import app.font.cmap.PredefinedCMaps;
import app.font.common.lang.CharHelper;
import app.font.common.lang.GlyphLoadException;
import app.font.common.lang.NumberFormatter;
import a.a.a.x5.b.a.array.StringHelper;
import app.collections4.Dictionary;
import app.calendar.format.CultureInfo;
import app.font.common.runtime.Operators;
import app.font.factory.PdfFactory;
import app.font.program.CharMap;
import font.table.FontProgram;
import app.font.program.Glyph;
import font.table.GlyphId;
import font.table.IntValue;
import app.font.program.SystemFontProgram;
import app.font.program.TrueTypeProgram;
import app.font.text.TextFragment;
import app.pdf.fonts.PdfFontUtil;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import pdf.cos.objects.PdfReference;
import a.a.a.v5.pdfobject.PdfString;

public class Type0Font extends SimpleFont
{
    private CidFont descendantFont;
    private PdfString identityFont;
    
    private Dictionary<Integer, String> glyphMap = new Dictionary<Integer, String>();

    public Type0Font(final PdfReference root) {
        super(root);
        this.identityFont = null;
        this.lastKey = null;
        this.lastResult = null;
        this.getDescendantFont().setDescriptor(this);
    }

    public Type0Font(final CidFont cidFont) {
        super(PdfFactory.newReference(cidFont, cidFont.getEncryption().getDocumentHandle(), 0));
        this.identityFont = null;
        this.lastKey = null;
        this.lastResult = null;
        this.setValue(PdfFactory.createDictionary(cidFont));
        this.getFontDict().putEntry("Type", PdfFactory.createName("Font"));
        this.getFontDict().putEntry("Subtype", PdfFactory.createName("Type0"));
        this.getFontDict().putEntry("BaseFont", PdfFactory.createName(cidFont.getBaseFont().getName()));
        this.getFontDict().putEntry("Encoding", PdfFactory.createName("Identity-H"));
        this.descendantFont = cidFont;
        this.getFontDict().putEntry("DescendantFonts", PdfFactory.createArray(cidFont, new PdfObject[] { this.getDescendantFont() }));
        cidFont.setDescriptor(this);
    }

    @Override
    public final FontProgram getCidFont() {
        return this.getDescendantFont().getCidFont();
    }

    @Override
    public final double scaleWidth(double width) {
        return this.getDescendantFont().scaleWidth(width);
    }

    public final boolean isKnownFont() {
        final String value = StringHelper.replace(StringHelper.replace(StringHelper.format("{0}-{1}", (Object[])new Object[] { this.getDescendantFont().getSystemInfo().getFontFile(), this.getDescendantFont().getSystemInfo().getFontProgram() }), "\u0000", ""), "\u0000", "");
        if (this.getEncodingEntry().isReference()) {
            final String name = this.getEncodingEntry().asNamed().getName();
            if (PredefinedCMaps.getInstance().containsName(name) || PredefinedCMaps.getInstance().containsCollection(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isVertical() {
        return ((WritingModeFont)this.getDescendantFont()).isVertical();
    }

    public final CidFont getDescendantFont() {
        if (this.descendantFont == null && this.getFontDict() != null) {
            final PdfArray descendants = this.getFontDict().getEntryByName("DescendantFonts").toArray();
            this.descendantFont = PdfFactory.createCidFont(descendants.getObjectAt(0).isCached() ? descendants.getObjectAt(0).getRoot() : PdfFactory.wrapReference(this, this.getEncryption().getDocumentHandle(), 0, descendants.getObjectAt(0)));
        }
        return this.descendantFont;
    }

    @Override
    public final double measureText(final String s, final double n) {
        return this.getDescendantFont().measureText(s, n);
    }

    @Override
    public final double computeWidth(final PdfString o, final double n) {
        return this.getDescendantFont().computeWidth(o, n);
    }

    @Override
    public final boolean isEmbedded() {
        return this.getDescendantFont().isEmbedded();
    }

    @Override
    public final double computeGlyphAdvance(final PdfString o, final int n, final int n2, final double n3, final GlyphAdvance[][] array) {
        return this.getDescendantFont().computeGlyphAdvance(o, n, n2, n3, array);
    }

    @Override
    public final double toTextSpace(final double n) {
        return this.getDescendantFont().toTextSpace(n);
    }

    private boolean lastSuccess;
    private String lastKey;
    private PdfString lastResult;

    @Override
    public final boolean mapGlyphs(final TextFragment fragment, final PdfString[] array) {
        array[0] = null;
        String text1 = StringHelper.EMPTY;

        // the same text as in the previous call gives the same result
        if (StringHelper.areEqual(lastKey, fragment.name)) {
            if (lastResult != null) {
                array[0] = lastResult;
                return lastSuccess;
            }
        }

        boolean safe = true;

        try {
            if (StringHelper.areEqual(fragment.name, StringHelper.EMPTY)) {
                if (this.identityFont == null) {
                    (this.identityFont = PdfFactory.createString(text1, this, true)).setEncoding(this.getEncodingSource());
                }
                array[0] = this.identityFont;
                return true;
            }

            // a named encoding that is not an Identity one cannot be mapped
            if (this.getEncodingEntry().isReference()
                    && CultureInfo.current().numberFormat().indexOfString(StringHelper.toLower(this.getEncodingEntry().asNamed().getName(), CultureInfo.current()), "identity", 1073741824L) == -1) {
                return false;
            }

            if (this.getCidFont() != null) {
                final CidFont descendantFont = this.getDescendantFont();
                final CharMap charMap = this.getCidFont().getCharMap();
                if (this.getCMap() == null) {
                    final CMap toUnicode = new CMap("Example-Identity-UCS", true,
                            descendantFont.getSystemInfo().getFontFile().getRawString(),
                            descendantFont.getSystemInfo().getFontProgram().getRawString(),
                            descendantFont.getSystemInfo().getWidthArray().toBytes());

                    final PdfDictionary g2 = PdfFactory.createStreamDictionary(this);
                    g2.putEntry("Type", PdfFactory.createName("CMap"));
                    g2.putEntry("CMapName", PdfFactory.createName("Example-Identity-UCS"));
                    g2.putEntry("CIDSystemInfo", descendantFont.getSystemInfo());
                    g2.putEntry("WMode", PdfFactory.createNumber(0));

                    toUnicode.setOutput(PdfFactory.wrapReference(this, this.getEncryption().getDocumentHandle(), 0, g2).asStream());
                    this.setToUnicode(toUnicode);
                    this.getEncodingSource().refresh();
                }
                final CMap cmap = this.getCMap();
                final WidthTable widths = this.getDescendantFont().getWidthTable();
                boolean b = false;
                int n2 = 0;
                int n3 = 0;
                while (n3 < fragment.name.length()) {
                    final char char1 = fragment.name.charAt(n3);
                    if (!CharHelper.isSurrogate(char1)) {
                        final String s = NumberFormatter.format(char1, "X4");
                        int cid = 0;
                        if (fragment.values == null) {
                            cid = cmap.lookupCodes(s)[0];
                        }
                        int gid = 0;
                        if (cid == 0) {
                            GlyphId glyphId = null;
                            if (fragment.values != null && fragment.values.length > n2) {
                                gid = fragment.values[n2];
                                glyphId = new IntValue(gid);
                            }
                            else if (Operators.isInstance(this.getCidFont(), TrueTypeProgram.class) && ((TrueTypeProgram)this.getCidFont()).getTable().getFormat() != null) {
                                glyphId = charMap.getCharFor(char1);
                                if (Operators.isInstance(glyphId, IntValue.class)) {
                                    gid = Operators.toInt(((IntValue)glyphId).getValue(), 9);
                                }
                            }
                            if (glyphId != null) {
                                if (!cmap.codeToText.containsKey(gid)) {
                                    cmap.addMapping(gid, s, true, 2);
                                }
                                if (this.getDescendantFont().getCidToGidMap() != null && "CIDFontType2".equals(this.getDescendantFont().getFontType().getName())) {
                                    this.getDescendantFont().getCidToGidMap().setGid(Operators.unbox(Operators.box(gid, 9), 8), Operators.unbox(Operators.box(gid, 9), 8));
                                }
                                if (this.getUsedGlyphs() != null && !this.getUsedGlyphs().getGlyphs().contains(glyphId)) {
                                    this.getUsedGlyphs().getGlyphs().add(glyphId);
                                }
                                cid = gid;
                            }
                        }
                        else if (this.getUsedGlyphs() != null && descendantFont.getCidToGidMap() != null && "CIDFontType2".equals(descendantFont.getFontType().getName())) {
                            final IntValue glyphId = new IntValue(descendantFont.getCidToGidMap().getGid(0xFFFF & cid));
                            if (!this.getUsedGlyphs().getGlyphs().contains(glyphId)) {
                                this.getUsedGlyphs().getGlyphs().add(glyphId);
                            }
                        }
                        if (this.glyphMap.containsKey(cid)) {
                            text1 = StringHelper.concat(text1, (String)this.glyphMap.get(cid));
                        }
                        else {
                            if (widths.hasWidth(cid)) {
                                if (widths.getWidth(cid) == 0.0) {
                                    safe = false;
                                }
                            }
                            else {
                                if (descendantFont.getCidToGidMap() != null && "CIDFontType2".equals(descendantFont.getFontType().getName())) {
                                    gid = descendantFont.getCidToGidMap().getGid((char)cid);
                                }
                                final int glyphIndex = gid == 0 ? cid : gid;
                                Glyph glyph = null;
                                try {
                                    glyph = this.getCidFont().getGlyph(new IntValue(glyphIndex));
                                }
                                catch (GlyphLoadException | ArrayIndexOutOfBoundsException ex) {
                                    // a glyph that cannot be read leaves the width unknown
                                }
                                if (glyph != null) {
                                    widths.setWidth(cid, glyph.getAdvanceWidth() / glyph.getUnitsPerEm() * 1000.0);
                                    b = true;
                                }
                            }

                            // each code is written as two bytes
                            final String hex = PdfFontUtil.toHex(cid, 4);
                            final String s2 = StringHelper.append(StringHelper.append(StringHelper.EMPTY, PdfFontUtil.hexToChar(hex.charAt(0), hex.charAt(1))), PdfFontUtil.hexToChar(hex.charAt(2), hex.charAt(3)));
                            text1 = StringHelper.concat(text1, s2);
                            this.glyphMap.set(cid, s2);
                        }
                    }
                    ++n2;
                    ++n3;
                }
                if (b) {
                    ((EmbeddableCidFont)this.getDescendantFont()).rebuildWidths();
                }
                array[0] = PdfFactory.createString(text1, this, true);
                array[0].setEncoding(this.getEncodingSource());
                if (!this.isEmbeddable() && !(this.getCidFont() instanceof SystemFontProgram)) {
                    return safe;
                }
                if (this.getDescriptor().getStyleInfo() == null) {
                    this.getDescriptor().setStyleInfo(new StyleInfo((EmbeddableCidFont)this.getDescendantFont()));
                }
                this.getDescriptor().getStyleInfo().addString(array[0]);
                FontCache.forBuffer(this.getContext()).submit(this);
                return safe;
            }
            else {
                array[0] = PdfFactory.createString(fragment.name, this, false);
                array[0].setEncoding(this.getEncodingSource());
            }
            return true;
        }
        finally {
            lastKey = fragment.name;
            lastResult = array[0];
            lastSuccess = safe;
        }
    }

    @Override
    public final void setFontFile(final PdfReference cmapBytes) {
        ((EmbeddableCidFont)this.getDescendantFont()).setFontFile(cmapBytes);
    }

    @Override
    public final FontDescriptor getDescriptor() {
        if (this.getDescendantFont() != null) {
            return this.getDescendantFont().getDescriptor();
        }
        return null;
    }

    @Override
    public final void setVertical(final boolean vertical) {
        this.getDescendantFont().setVertical(vertical);
    }
}
