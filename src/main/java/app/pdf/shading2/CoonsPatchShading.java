/*
 * Stream-backed patch shading that reports type 6 as a constant instead of reading ShadingType.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfStream;

public final class CoonsPatchShading extends AbstractShading {
    public CoonsPatchShading(PdfStream sourceStream) {
        super(sourceStream);
    }

    @Override
    public final int getShadingType() {
        return 6;
    }
}
