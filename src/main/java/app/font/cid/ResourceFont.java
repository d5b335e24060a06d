package app.font.cid;

import app.font.common.lang.ArrayHelper;
import app.font.factory.PdfFactory;
import app.pdf.document.resources.Resources;
import pdf.cos.objects.PdfReference;
import a.a.a.v5.pdfobject.PdfString;

public class ResourceFont extends SimpleFont implements OpenTypeFont
{
    private Resources resources;
    
    public ResourceFont(final PdfReference l) {
        super(l);
    }
    
    /**
     * This font reports no widths, so text in it measures 0.
     */
    @Override
    public final double measureText(final String s, final double n) {
        return 0.0;
    }
    
    @Override
    public final double computeWidth(final PdfString o, final double n) {
        return 0.0;
    }
    
    @Override
    public final boolean isEmbedded() {
        return true;
    }
    
    @Override
    public final double computeGlyphAdvance(final PdfString o, final int n, final int n2, final double n3, final GlyphAdvance[][] array) {
        // The array is still sized to the inclusive range so callers can index it, though no
        // advances are filled in.
        array[0] = ArrayHelper.newArray(GlyphAdvance.class, n2 - n + 1);
        return 0.0;
    }
    
    public final Resources getResources() {
        // Resources are wrapped on first request and stay null when the dictionary has no
        // Resources entry.
        if (this.resources == null && this.getFontDict().hasName("Resources")) {
            this.resources = PdfFactory.createFontObjectWrapper(this.getFontDict().getEntryByName("Resources").getHandler2());
        }
        return this.resources;
    }
    
    /**
     * Nothing is stored here.
     */
    @Override
    public final void setFontFile(final PdfReference l) {
    }
    
    @Override
    public final void setVertical(final boolean b) {
    }
}
