/*
 * Stream-backed base for shadings. The type is read from the stream's ShadingType entry unless a
 * subclass overrides getShadingType with a constant.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfStream;

abstract class ShadingBase extends PdfLazyStream implements Shading {
    protected ShadingBase(PdfStream sourceStream) {
        super(sourceStream);
    }
    @Override
    public int getShadingType() {
        return getEntryByName("ShadingType").asNumber().getIntValue();
    }
}
