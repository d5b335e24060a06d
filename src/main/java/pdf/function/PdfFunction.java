/*
 * Contract for a PDF function node: its input and output counts, its Domain array and its parse
 * context.
 */
package pdf.function;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ParseContext;

public interface PdfFunction extends Node2 {
    int getOutputCount();

    int getInputCount();

    @Override
    ParseContext getContext();

    double[] getDomain();
}
