/*
 * Abstract markup annotation that only forwards its node and context to MarkupAnnotation.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public abstract class AnnotationBase2 extends MarkupAnnotation {

    AnnotationBase2(Node2 annotation, DocumentContext reader) {

        super(annotation, reader);
    }
}
