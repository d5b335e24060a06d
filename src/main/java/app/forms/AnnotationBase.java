/*
 * Abstract markup annotation built from an annotation dictionary and its owning DocumentContext.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public abstract class AnnotationBase extends MarkupAnnotation
{

    AnnotationBase(Node2 dict, DocumentContext p) {
        super(dict, p);
    }
}
