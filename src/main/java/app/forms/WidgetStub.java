/*
 * Annotation2 subclass that adds no behaviour to the base constructor.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class WidgetStub extends Annotation2 {
    WidgetStub(Node2 node, DocumentContext document) {
        super(node, document);
    }
}
