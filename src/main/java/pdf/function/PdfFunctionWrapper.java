/*
 * Function object that adds nothing to the base class's Domain and Range handling.
 */
package pdf.function;

import a.a.a.v5.pdfobject.Node2;

public final class PdfFunctionWrapper extends PdfFunctionBase {
    private boolean loaded = false;

    public PdfFunctionWrapper(Node2 parent) {
        super(parent);
    }
}
