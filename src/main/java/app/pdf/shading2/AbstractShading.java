/*
 * Abstract stream-backed shading layer that only passes the source stream on to ShadingBase.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfStream;

public abstract class AbstractShading extends ShadingBase {
    AbstractShading(PdfStream sourceStream) {
        super(sourceStream);
    }
}
