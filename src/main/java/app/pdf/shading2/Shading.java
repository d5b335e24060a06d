/*
 * Contract for shading objects: a dictionary that reports its shading type and parse context.
 */
package app.pdf.shading2;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;

public interface Shading extends PdfDictionary {
    int getShadingType();
    @Override
    ParseContext getContext();
}
