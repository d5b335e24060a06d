/*
 * Shading built only by wrapping an existing dictionary through the base constructor.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.PdfDictionary;

public final class PlainShading extends FunctionBasedShading {
    public PlainShading(PdfDictionary sourceDict) {
        super(sourceDict);
    }
}
