package app.font.cid;

import app.font.common.lang.ArrayHelper;
import app.convert.PdfException;
import app.collections4.ObjectList;
import app.font.encoding.FontEncoding;
import app.font.encoding.SimpleEncoding;
import app.font.factory.PdfFactory;
import app.pdf.fonts.PdfFontUtil;
import app.pdf.objects.DocumentObject;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import pdf.cos.objects.PdfReference;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.x5.b.a.array.TextUtil;

public class Type1Font extends SimpleFont
{
    private AfmMetrics fontProgram2;
    private Object lock;
    private int baseFontId;
    
    public Type1Font(final PdfReference l) {
        super(l);
        this.lock = new Object();
        final PdfObject value = (PdfObject)this.getValue();
        if (!value.isDictionary()) {
            throw new PdfException("Font object should be a dictionary.");
        }
        final PdfDictionary handler2 = value.getHandler2();
        String fontName;
        // The name comes from the descriptor's font kind first, then BaseFont.
        if (this.getDescriptor() != null && this.getDescriptor().getFontKind() != null) {
            final PdfName fontKind = this.getDescriptor().getFontKind();
            fontName = fontKind.getName();
        }
        else if (handler2.hasName("BaseFont")) {
            final PdfName asNamed = handler2.getEntryByName("BaseFont").asNamed();
            fontName = asNamed.getName();
        }
        else {
            fontName = "";
        }
        if (PdfFontUtil.isStandardFont(fontName)) {
            this.setStandardFont(true);
            // The one-slot array is seeded with the current id, so the id is unchanged if the
            // lookup does not write the slot.
            final int[] array = { this.baseFontId };
            PdfFontUtil.tryGetStandardFontId(fontName, array);
            this.baseFontId = array[0];
        }
        else {
            this.setStandardFont(false);
        }
    }
    
    public Type1Font(final DocumentObject q, final int baseFontId) {
        super(PdfFactory.newReference(q, q.getEncryption().getDocumentHandle(), 0));
        this.lock = new Object();
        final PdfDictionary q2 = PdfFactory.createDictionary(this);
        q2.putEntry("Type", PdfFactory.createName("Font"));
        q2.putEntry("Subtype", PdfFactory.createName("Type1"));
        q2.putEntry("BaseFont", PdfFactory.createName(PdfFontUtil.getStandardFontName(baseFontId)));
        q2.putEntry("Encoding", PdfFactory.createName(PdfFontUtil.getEncodingName(2)));
        this.setValue(q2);
        final FontDescriptor l = PdfFactory.createStandardDescriptor(this, baseFontId);
        this.getFontDict().putRef("FontDescriptor", l);
        this.setStandardFont(true);
        this.setFontFileAvailable(false);
        this.baseFontId = baseFontId;
    }
    
    private double measureChars(final PdfString o, final int n, final int n2, final double n3, final GlyphAdvance[] array) {
        // A string that already has an encoding keeps it.
        if (o.getEncoding() == null) {
            o.setEncoding(this.getEncodingSource());
        }
        final ObjectList widths = this.getWidths();
        double n4 = 0.0;
        if (widths != null) {
            final int firstChar = this.getFirstChar();
            for (int i = n; i <= n2; ++i) {
                double n5 = 0.0;
                // A code indexes Widths only if it is non-zero, at least FirstChar and inside the
                // array. With FirstChar 32, code 65 reads entry 33. Other codes fall back to the
                // descriptor value, else 0.
                if (o.getRawString().charAt(i) != '\0' && o.getRawString().charAt(i) >= firstChar && widths.size() > o.getRawString().charAt(i) - firstChar) {
                    n5 = ((PdfObject)widths.get((int)(o.getRawString().charAt(i) - firstChar))).asNumber().doubleValue();
                }
                else if (this.getDescriptor() != null) {
                    if (this.getDescriptor().getXHeight() != null) {
                        if (!this.getDescriptor().getXHeight().isChanged()) {
                            n5 = this.getDescriptor().getXHeight().asNumber().doubleValue();
                        }
                    }
                }
                // Widths are in thousandths of the size, so a width of 500 at size 12 advances
                // 6.0.
                final double n6 = n5 * n3 / 1000.0;
                n4 += n6;
                if (array != null) {
                    array[i - n] = new GlyphAdvance(n6, n3);
                }
            }
        }
        else {
            // Without a Widths array, standard metrics are used first, then the font program one
            // character at a time.
            if (this.getFontProgram2() != null) {
                return this.getFontProgram2().getStringWidth(o.getRawString(), n, n2, n3, ((SimpleEncoding)o.getEncoding()).getNameMap(), array);
            }
            if (this.getCidFont() != null) {
                for (int j = n; j <= n2; ++j) {
                    final double measureString = this.getCidFont().measureString(TextUtil.repeatChar(o.getRawString().charAt(j), 1), n3);
                    n4 += measureString;
                    if (array != null) {
                        array[j - n] = new GlyphAdvance(measureString, n3);
                    }
                }
            }
        }
        return n4;
    }
    
    @Override
    public final double scaleWidth(final double n) {
        double scaleWidth = super.scaleWidth(n);
        // A zero from the base class falls back to the metrics descender: 200 at size 10 gives
        // 2.0.
        if (scaleWidth == 0.0) {
            if (this.getFontProgram2() != null) {
                scaleWidth = this.getFontProgram2().getDescender() / 1000.0 * n;
            }
            else if (this.getCidFont() instanceof Type1Font && ((Type1Font)this.getCidFont()).getFontProgram2() != null) {
                scaleWidth = ((Type1Font)this.getCidFont()).getFontProgram2().getDescender() / 1000.0 * n;
            }
        }
        return scaleWidth;
    }
    
    public final AfmMetrics getFontProgram2() {
        // Metrics are loaded on first use, and only for symbolic fonts. For other fonts this stays
        // null.
        if (this.fontProgram2 == null && this.isSymbolic()) {
            synchronized (this.lock) {
                this.fontProgram2 = PdfFactory.loadStandardMetrics(this.baseFontId);
            }
        }
        return this.fontProgram2;
    }
    
    @Override
    public final double measureText(final String s, final double n) {
        final FontEncoding encoding = this.getEncodingEntry() != null ? this.getEncodingSource() : null;
        final PdfString n2 = PdfFactory.createString(s, this, false);
        n2.setEncoding(encoding);
        // The end index is inclusive, hence length minus one.
        return this.measureChars(n2, 0, s.length() - 1, n, null);
    }
    
    @Override
    public final double computeWidth(final PdfString o, final double n) {
        return this.measureChars(o, 0, o.getStringValue().length() - 1, n, null);
    }
    
    @Override
    public final double computeGlyphAdvance(final PdfString o, final int n, final int n2, final double n3, final GlyphAdvance[][] array) {
        // One advance per character in the inclusive range, so 3 to 5 needs three slots.
        array[0] = ArrayHelper.newArray(GlyphAdvance.class, n2 - n + 1);
        return this.measureChars(o, n, n2, n3, array[0]);
    }
    
    @Override
    public final double toTextSpace(final double n) {
        double textSpace = super.toTextSpace(n);
        // Same fallback as above, using the ascender.
        if (textSpace == 0.0) {
            if (this.getFontProgram2() != null) {
                textSpace = this.getFontProgram2().getAscender() / 1000.0 * n;
            }
            else if (this.getCidFont() instanceof Type1Font && ((Type1Font)this.getCidFont()).getFontProgram2() != null) {
                textSpace = ((Type1Font)this.getCidFont()).getFontProgram2().getAscender() / 1000.0 * n;
            }
        }
        return textSpace;
    }
    
    @Override
    public void setFontFile(final PdfReference ref) {
        // Without a descriptor, the font file is not recorded at all.
        if (this.getDescriptor() != null) {
            final PdfDictionary descriptor = this.getDescriptor().getHandler2();
            if (descriptor.hasName("FontFile")) {
                // the old font file is dropped from the document before it is replaced
                final PdfReference root = descriptor.getEntryByName("FontFile").getRoot();
                if (root != null) {
                    this.getEncryption().removeObject(root);
                }
                descriptor.putRef("FontFile", ref);
            }
            else {
                descriptor.putEntry("FontFile", ref);
            }
        }
    }
}
