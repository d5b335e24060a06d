/*
 * A font whose text measurements always come back as zero and which always reports itself as
 * embedded. Its one working accessor lazily wraps the font dictionary's Resources entry, and its
 * font-file and embedding setters do nothing.
 */
package app.font.cid;

import app.convert.ArrayUtils;
import app.pdf.objects2.PdfObjectFactory;
import pdf.page.content.ResourceDictionary;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.TextObject;

public class ResourceFont extends SimpleFont implements OpenTypeFont
{
    private ResourceDictionary resources;
    
    public ResourceFont(final Node2 l) {
        super(l);
    }
    
    @Override
    public final double measureText(final String s, final double n) {
        return 0.0;
    }
    
    @Override
    public final double computeWidth(final TextObject o, final double n) {
        return 0.0;
    }
    
    @Override
    public final boolean isEmbedded() {
        return true;
    }
    
    @Override
    public final double computeGlyphAdvance(final TextObject o, final int n, final int n2, final double n3, final Rectangle2[][] array) {
        // One slot is allocated per index in the inclusive range n to n2, so n=2 and n2=5 gives
        // four slots, but none of them is filled.
        array[0] = ArrayUtils.newArray(Rectangle2.class, n2 - n + 1);
        return 0.0;
    }
    
    public final ResourceDictionary getResources() {
        // The wrapper is cached after the first successful lookup. When the dictionary has no
        // Resources entry, null is returned and the check runs again on every call.
        if (this.resources == null && this.getFontDict().hasName("Resources")) {
            this.resources = PdfObjectFactory.createFontObjectWrapper(this.getFontDict().getEntryByName("Resources").asDictionary());
        }
        return this.resources;
    }
    
    @Override
    public final void setFontFile(final Node2 l) {
    }
    
    @Override
    public final void setEmbedded(final boolean b) {
    }
}
