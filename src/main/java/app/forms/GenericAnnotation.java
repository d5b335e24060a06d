/*
 * Concrete markup annotation that adds nothing beyond forwarding to MarkupAnnotation.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class GenericAnnotation extends MarkupAnnotation {

    GenericAnnotation(Node2 annotation, DocumentContext reader) {

        super(annotation, reader);
    }
}
