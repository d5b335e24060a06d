/*
 * Concrete AnnotationBase2 built from an annotation dictionary and its owning DocumentContext.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class PdfAnnotation extends AnnotationBase2 {
    PdfAnnotation(Node2 dictObj, DocumentContext parent) {
        super(dictObj, parent);
    }
}
