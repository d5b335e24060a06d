/*
 * Wraps a simple Type 1 font dictionary, either read from an existing node or built new for a
 * standard font id with WinAnsiEncoding. All width measuring goes through measureChars. It uses
 * the dictionary's Widths array first, then the AFM metrics of a standard font, then the font
 * program. The ascent and descent overrides fall back to the AFM ascender and descender when the
 * base class yields zero. AFM metrics are loaded lazily under a private lock, and only for
 * standard fonts, using the baseFontId that the constructors resolve from the font name.
 */
package app.font.cid;

import app.convert.ArrayUtils;
import app.convert.PdfException;
import app.collections3.GrowableArrayList;
import app.text.encoding.StringMapper;
import a.a.a.x5.fontencoding.SimpleFontEncoding;
import app.pdf.objects2.PdfObjectFactory;
import app.document.model.PdfConstants;
import com.privetor.sdk.core.standard.StandardFonts;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.TextObject;
import a.a.a.x5.b.a.array.TextUtil;

public class Type1Font extends SimpleFont
{
    private AfmMetrics afmMetrics;
    private Object lock;
    private int baseFontId;
    
    /**
     * The font name comes first from the descriptor's font kind, then from BaseFont, and is
     * otherwise empty. Only a name recognised as standard marks the font standard and sets
     * baseFontId, which later selects its AFM metrics.
     */
    public Type1Font(final Node2 l) {
        super(l);
        this.lock = new Object();
        final PdfObject value = (PdfObject)this.getValue();
        // A font node whose value is not a dictionary is rejected with a PdfException.
        if (!value.isDictionary()) {
            throw new PdfException("Font object should be a dictionary.");
        }
        final PdfDictionary handler2 = value.asDictionary();
        String fontName;
        if (this.getDescriptor() != null && this.getDescriptor().getFontKind() != null) {
            final Named fontKind = this.getDescriptor().getFontKind();
            fontName = fontKind.getName();
        }
        else if (handler2.hasName("BaseFont")) {
            final Named asNamed = handler2.getEntryByName("BaseFont").asNamed();
            fontName = asNamed.getName();
        }
        else {
            fontName = "";
        }
        if (PdfConstants.isStandardFontName(fontName)) {
            this.setStandardFont(true);
            // The one-element array acts as an out parameter for tryGetIndex, and its first
            // element is copied back into baseFontId.
            final int[] array = { this.baseFontId };
            StandardFonts.tryGetIndex(fontName, array);
            this.baseFontId = array[0];
        }
        else {
            this.setStandardFont(false);
        }
    }
    
    public Type1Font(final Context2 q, final int baseFontId) {
        // A new indirect object takes the next object number, and its dictionary is then filled in
        // and set as the value.
        super(PdfObjectFactory.createIndirectObject(q, q.getXRefTable().nextObjectNumber(), 0));
        this.lock = new Object();
        final PdfDictionary q2 = PdfObjectFactory.createDictionary(this);
        q2.putEntry("Type", PdfObjectFactory.createNameFrom("Font"));
        q2.putEntry("Subtype", PdfObjectFactory.createNameFrom("Type1"));
        q2.putEntry("BaseFont", PdfObjectFactory.createNameFrom(StandardFonts.getName(baseFontId)));
        q2.putEntry("Encoding", PdfObjectFactory.createNameFrom("WinAnsiEncoding"));
        this.setValue(q2);
        final FontDescriptor l = PdfObjectFactory.createDecodeObject(this, baseFontId);
        this.getFontDict().putEntry("FontDescriptor", l);
        this.setStandardFont(true);
        // A font built here has no embedded font file and relies on the standard font's metrics.
        this.setFontFileAvailable(false);
        this.baseFontId = baseFontId;
    }
    
    /**
     * Measures the codes at indices n to n2 inclusive at size n3, sums their widths and, when
     * array is given, stores one Rectangle2 per code at index i minus n.
     */
    private double measureChars(final TextObject o, final int n, final int n2, final double n3, final Rectangle2[] array) {
        if (o.getEncoding() == null) {
            o.setEncoding(this.getFontProgram());
        }
        final GrowableArrayList widths = this.getWidths();
        double n4 = 0.0;
        if (widths != null) {
            final int firstChar = this.getFirstChar();
            for (int i = n; i <= n2; ++i) {
                double n5 = 0.0;
                // A code uses the Widths array only if it is nonzero, at least FirstChar and
                // inside the array. For example, with FirstChar 32, 'A' (65) reads entry 33. Any
                // other code falls back to the descriptor's XHeight, or to 0.
                if (o.getRawString().charAt(i) != '\0' && o.getRawString().charAt(i) >= firstChar && widths.size() > o.getRawString().charAt(i) - firstChar) {
                    n5 = ((PdfObject)widths.itemAt(o.getRawString().charAt(i) - firstChar)).asNumber().getRealValue();
                }
                else if (this.getDescriptor() != null) {
                    if (this.getDescriptor().getXHeight() != null) {
                        if (!this.getDescriptor().getXHeight().isNull()) {
                            n5 = this.getDescriptor().getXHeight().asNumber().getRealValue();
                        }
                    }
                }
                // Widths are in thousandths of text space, so a width of 500 at size 12 adds 6.0.
                final double n6 = n5 * n3 / 1000.0;
                n4 += n6;
                if (array != null) {
                    array[i - n] = new Rectangle2(n6, n3);
                }
            }
        }
        else {
            if (this.getAfmMetrics() != null) {
                // This path expects the text's encoding to be a SimpleFontEncoding, whose name map
                // turns codes into glyph names for the AFM lookup.
                return this.getAfmMetrics().getStringWidth(o.getRawString(), n, n2, n3, ((SimpleFontEncoding)o.getEncoding()).getNameMap(), array);
            }
            if (this.getCidFont() != null) {
                for (int j = n; j <= n2; ++j) {
                    // Without a Widths array or AFM data, each character is measured alone by the
                    // font program.
                    final double measureString = this.getCidFont().measureString(TextUtil.repeatChar(o.getRawString().charAt(j), 1), n3);
                    n4 += measureString;
                    if (array != null) {
                        array[j - n] = new Rectangle2(measureString, n3);
                    }
                }
            }
        }
        return n4;
    }
    
    @Override
    public final double scaleWidth(final double n) {
        double scaleWidth = super.scaleWidth(n);
        // A zero from the base class is replaced by the AFM descender scaled by n. For example, a
        // descender of -200 at n=10 gives -2.0.
        if (scaleWidth == 0.0) {
            if (this.getAfmMetrics() != null) {
                scaleWidth = this.getAfmMetrics().getDescender() / 1000.0 * n;
            }
            else if (this.getCidFont() instanceof Type1Font && ((Type1Font)this.getCidFont()).getAfmMetrics() != null) {
                scaleWidth = ((Type1Font)this.getCidFont()).getAfmMetrics().getDescender() / 1000.0 * n;
            }
        }
        return scaleWidth;
    }
    
    public final AfmMetrics getAfmMetrics() {
        // Fonts that are not standard never get AFM metrics, so this returns null for them.
        if (this.afmMetrics == null && this.isStandardFont()) {
            synchronized (this.lock) {
                this.afmMetrics = PdfObjectFactory.getOrCreateAfmMetrics(this.baseFontId);
            }
        }
        return this.afmMetrics;
    }
    
    @Override
    public final double measureText(final String s, final double n) {
        final StringMapper encoding = this.getEncodingObject() != null ? this.getFontProgram() : null;
        final TextObject n2 = PdfObjectFactory.createEncryptedString(s, this, false);
        n2.setEncoding(encoding);
        // An encoding is attached only when the font has an Encoding entry. An empty string gives
        // the range 0 to -1, so the loops in measureChars do not run.
        return this.measureChars(n2, 0, s.length() - 1, n, null);
    }
    
    @Override
    public final double computeWidth(final TextObject o, final double n) {
        return this.measureChars(o, 0, o.getText().length() - 1, n, null);
    }
    
    @Override
    public final double computeGlyphAdvance(final TextObject o, final int n, final int n2, final double n3, final Rectangle2[][] array) {
        // The slot count matches the inclusive range, so measureChars can fill it at index i minus
        // n.
        array[0] = ArrayUtils.newArray(Rectangle2.class, n2 - n + 1);
        return this.measureChars(o, n, n2, n3, array[0]);
    }
    
    @Override
    public final double toTextSpace(final double n) {
        double textSpace = super.toTextSpace(n);
        // As in scaleWidth, a zero result falls back to the AFM ascender scaled by n.
        if (textSpace == 0.0) {
            if (this.getAfmMetrics() != null) {
                textSpace = this.getAfmMetrics().getAscender() / 1000.0 * n;
            }
            else if (this.getCidFont() instanceof Type1Font && ((Type1Font)this.getCidFont()).getAfmMetrics() != null) {
                textSpace = ((Type1Font)this.getCidFont()).getAfmMetrics().getAscender() / 1000.0 * n;
            }
        }
        return textSpace;
    }
    
    @Override
    public void setFontFile(final Node2 ref) {
        // Without a descriptor, the new font file is not recorded anywhere.
        if (this.getDescriptor() != null) {
            final PdfDictionary descriptor = this.getDescriptor().asDictionary();
            if (descriptor.hasName("FontFile")) {
                // the old font file is dropped from the document before it is replaced
                final Node2 root = descriptor.getEntryByName("FontFile").asIndirectObject();
                // Only an entry held as an indirect object is removed from the xref table before
                // the entry is replaced.
                if (root != null) {
                    this.getXRefTable().removeObject(root);
                }
                descriptor.replaceEntry("FontFile", ref);
            }
            else {
                descriptor.putEntry("FontFile", ref);
            }
        }
    }
}
