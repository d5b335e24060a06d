/*
 * Stream-backed shading that adds nothing to ShadingBase beyond wrapping the source stream.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfStream;

public final class LatticeShading extends ShadingBase {
    public LatticeShading(PdfStream sourceStream) {
        super(sourceStream);
    }
}
