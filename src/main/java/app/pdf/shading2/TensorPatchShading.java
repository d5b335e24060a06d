/*
 * Stream-backed patch shading that reports type 7 as a constant instead of reading ShadingType.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfStream;

public final class TensorPatchShading extends AbstractShading {
    public TensorPatchShading(PdfStream sourceStream) {
        super(sourceStream);
    }

    @Override
    public final int getShadingType() {
        return 7;
    }
}
