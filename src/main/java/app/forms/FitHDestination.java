/*
 * Annotation wrapper that passes its node and document context unchanged to AnnotationBase.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class FitHDestination extends AnnotationBase {
    /*package*/ FitHDestination(Node2 node, DocumentContext context) {
        super(node, context);
    }
}
