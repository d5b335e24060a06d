package app.font.cid;

import app.stream.util.Batch;
import font.cmap2.CMapBuilder;
import pdf.toolkit.core.engine.cmap.CMapRegistry;
import a.a.a.x5.b.a.array.CharHelper;
import font.table.TableException;
import a.a.a.x5.b.a.array.StringHelper;
import app.collections4.HashDictionary;
import app.calendar.format.CultureInfo;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import font.table.CharCodeMap;
import font.table.FontProgram;
import font.table.GlyphMetrics;
import font.table.GlyphId;
import font.table.IntValue;
import font.table.GlyphSource;
import font.table.TrueTypeFont;
import pdf.cos.PdfFontRef;
import app.pdf.core.document.parser.StringSupport;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.TextObject;

public class Type0Font extends SimpleFont
{
    private CidFont descendantFont;
    private TextObject identityFont;
    
    private HashDictionary<Integer, String> glyphMap = new HashDictionary<Integer, String>();

    public Type0Font(final Node2 root) {
        super(root);
        this.identityFont = null;
        this.lastKey = null;
        this.lastResult = null;
        this.getDescendantFont().setParentFont(this);
    }

    public Type0Font(final CidFont cidFont) {
        super(PdfObjectFactory.createIndirectObject(cidFont, cidFont.getXRefTable().allocateId(), 0));
        this.identityFont = null;
        this.lastKey = null;
        this.lastResult = null;
        this.setValue(PdfObjectFactory.createDictionary(cidFont));
        this.getFontDict().putEntry("Type", PdfObjectFactory.createNameFrom("Font"));
        this.getFontDict().putEntry("Subtype", PdfObjectFactory.createNameFrom("Type0"));
        this.getFontDict().putEntry("BaseFont", PdfObjectFactory.createNameFrom(cidFont.getDescriptorType().getName()));
        this.getFontDict().putEntry("Encoding", PdfObjectFactory.createNameFrom("Identity-H"));
        this.descendantFont = cidFont;
        this.getFontDict().putEntry("DescendantFonts", PdfObjectFactory.createArrayFrom(cidFont, new PdfObject[] { this.getDescendantFont() }));
        cidFont.setParentFont(this);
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
        final String value = StringHelper.replace(StringHelper.replace(StringHelper.format("{0}-{1}", new Object[] { this.getDescendantFont().getSystemInfo().getFontFile(), this.getDescendantFont().getSystemInfo().getFontProgram() }), "\u0000", ""), "\u0000", "");
        if (this.getEncodingObject().isName()) {
            final String name = this.getEncodingObject().asNamed().getName();
            if (CMapRegistry.getInstance().containsName(name) || CMapRegistry.getInstance().containsCollection(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isFontLoaded() {
        return this.getDescendantFont().isFontLoaded();
    }

    public final CidFont getDescendantFont() {
        if (this.descendantFont == null && this.getFontDict() != null) {
            final ObjectTree descendants = this.getFontDict().getEntryByName("DescendantFonts").toArray();
            this.descendantFont = PdfObjectFactory.createFontProgramWrapper(descendants.getObjectAt(0).isIndirectObject() ? descendants.getObjectAt(0).asIndirectObject() : PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, descendants.getObjectAt(0)));
        }
        return this.descendantFont;
    }

    @Override
    public final double measureText(final String s, final double n) {
        return this.getDescendantFont().measureText(s, n);
    }

    @Override
    public final double computeWidth(final TextObject o, final double n) {
        return this.getDescendantFont().computeWidth(o, n);
    }

    @Override
    public final boolean isEmbedded() {
        return this.getDescendantFont().isEmbedded();
    }

    @Override
    public final double computeGlyphAdvance(final TextObject o, final int n, final int n2, final double n3, final Rectangle2[][] array) {
        return this.getDescendantFont().computeGlyphAdvance(o, n, n2, n3, array);
    }

    @Override
    public final double toTextSpace(final double n) {
        return this.getDescendantFont().toTextSpace(n);
    }

    private boolean lastSuccess;
    private String lastKey;
    private TextObject lastResult;

    @Override
    public final boolean mapGlyphs(final PdfFontRef fragment, final TextObject[] array) {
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
                    (this.identityFont = PdfObjectFactory.createEncryptedString(text1, this, true)).setEncoding(this.getFontProgram());
                }
                array[0] = this.identityFont;
                return true;
            }

            // a named encoding that is not an Identity one cannot be mapped
            if (this.getEncodingObject().isName()
                    && CultureInfo.current().getCompareInfo().indexOfRangeWithOptions(StringHelper.toLower(this.getEncodingObject().asNamed().getName()), "identity", 0, this.getEncodingObject().asNamed().getName().length(), 1073741824L) == -1) {
                return false;
            }

            if (this.getCidFont() != null) {
                final CidFont descendantFont = this.getDescendantFont();
                final CharCodeMap charMap = this.getCidFont().getCharMap();
                if (this.getGlyphProgram() == null) {
                    final CMapBuilder toUnicode = new CMapBuilder("Example-Identity-UCS", true,
                            descendantFont.getSystemInfo().getFontFile().getRawString(),
                            descendantFont.getSystemInfo().getFontProgram().getRawString(),
                            descendantFont.getSystemInfo().getWidthArray().getIntValue());

                    final PdfDictionary g2 = PdfObjectFactory.createEmptyStream(this);
                    g2.putEntry("Type", PdfObjectFactory.createNameFrom("CMap"));
                    g2.putEntry("CMapName", PdfObjectFactory.createNameFrom("Example-Identity-UCS"));
                    g2.putEntry("CIDSystemInfo", descendantFont.getSystemInfo());
                    g2.putEntry("WMode", PdfObjectFactory.createIntNumber(0));

                    toUnicode.setOutput(PdfObjectFactory.createReferenceFromValue(this, this.getXRefTable().allocateId(), 0, g2).asStream());
                    this.setToUnicode(toUnicode);
                    this.getFontProgram().initialize();
                }
                final CMapBuilder cmap = this.getGlyphProgram();
                final WidthTable2 widths = this.getDescendantFont().getWidthTable();
                boolean b = false;
                int n2 = 0;
                int n3 = 0;
                while (n3 < fragment.name.length()) {
                    final char char1 = fragment.name.charAt(n3);
                    if (!Character.isSurrogate(char1)) {
                        final String s = CharHelper.toCharString(char1, "X4");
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
                            else if (ValueConverter.isInstanceOf(this.getCidFont(), TrueTypeFont.class) && ((TrueTypeFont)this.getCidFont()).getTableDirectory().getCmapTable() != null) {
                                glyphId = charMap.glyphForUnicode(char1);
                                if (ValueConverter.isInstanceOf(glyphId, IntValue.class)) {
                                    gid = ((IntValue)glyphId).getValue();
                                }
                            }
                            if (glyphId != null) {
                                if (!cmap.codeToText.containsKey(gid)) {
                                    cmap.addMapping(gid, s, true, 2);
                                }
                                if (this.getDescendantFont().getCidToGidMap() != null && "CIDFontType2".equals(this.getDescendantFont().getFontType().getName())) {
                                    this.getDescendantFont().getCidToGidMap().setGid(0xFFFF & gid, 0xFFFF & gid);
                                }
                                if (this.getProgramFromCache() != null && !this.getProgramFromCache().getGlyphMetrics().contains(glyphId)) {
                                    this.getProgramFromCache().getGlyphMetrics().add(glyphId);
                                }
                                cid = gid;
                            }
                        }
                        else if (this.getProgramFromCache() != null && descendantFont.getCidToGidMap() != null && "CIDFontType2".equals(descendantFont.getFontType().getName())) {
                            final IntValue glyphId = new IntValue(descendantFont.getCidToGidMap().getGid(0xFFFF & cid));
                            if (!this.getProgramFromCache().getGlyphMetrics().contains(glyphId)) {
                                this.getProgramFromCache().getGlyphMetrics().add(glyphId);
                            }
                        }
                        if (this.glyphMap.containsKey(cid)) {
                            text1 = StringHelper.concat(text1, this.glyphMap.get(cid));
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
                                GlyphMetrics glyph = null;
                                try {
                                    glyph = this.getCidFont().getGlyph(new IntValue(glyphIndex));
                                }
                                catch (TableException | ArrayIndexOutOfBoundsException ex) {
                                    // a glyph that cannot be read leaves the width unknown
                                }
                                if (glyph != null) {
                                    widths.setWidth(cid, glyph.getAdvanceWidth() / glyph.getUnitsPerEm() * 1000.0);
                                    b = true;
                                }
                            }

                            // each code is written as two bytes
                            final String hex = StringSupport.toHex((char)cid, 4);
                            final String s2 = StringHelper.append(StringHelper.append(StringHelper.EMPTY, StringSupport.hexPairToChar(hex.charAt(0), hex.charAt(1))), StringSupport.hexPairToChar(hex.charAt(2), hex.charAt(3)));
                            text1 = StringHelper.concat(text1, s2);
                            this.glyphMap.set(cid, s2);
                        }
                    }
                    ++n2;
                    ++n3;
                }
                if (b) {
                    ((CidFontType2)this.getDescendantFont()).getWidths();
                }
                array[0] = PdfObjectFactory.createEncryptedString(text1, this, true);
                array[0].setEncoding(this.getFontProgram());
                if (!this.isEmbedded() && !(this.getCidFont() instanceof GlyphSource)) {
                    return safe;
                }
                if (this.getDescriptor().getFontFamily() == null) {
                    this.getDescriptor().setStyleInfo(new CidSetTracker((CidFontType2)this.getDescendantFont()));
                }
                this.getDescriptor().getFontFamily().addGlyphs(array[0]);
                Batch.forBuffer(this.getContext()).submit(this);
                return safe;
            }
            else {
                array[0] = PdfObjectFactory.createEncryptedString(fragment.name, this, false);
                array[0].setEncoding(this.getFontProgram());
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
    public final void setFontFile(final Node2 cmapBytes) {
        ((CidFontType2)this.getDescendantFont()).setFontFile(cmapBytes);
    }

    @Override
    public final FontDescriptor getDescriptor() {
        if (this.getDescendantFont() != null) {
            return this.getDescendantFont().getDescriptor();
        }
        return null;
    }

    @Override
    public final void setEmbedded(final boolean embedded) {
        this.getDescendantFont().setEmbedded(embedded);
    }
}
