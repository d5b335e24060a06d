package app.forms;

import app.pdf.forms.document.pdfobject.PdfNode;

/**
 * Text appearance tied to a PDF node and the document context it belongs to.
 */
public final class ContentStyle extends WrappedTextAppearance {
    ContentStyle(PdfNode node, DocumentContext context) {
        super(node, context);
    }
}
