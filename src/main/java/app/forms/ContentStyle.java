/*
 * Wrapped-text appearance built from a node and document context, adding no behavior.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class ContentStyle extends WrappedTextAppearance {
    ContentStyle(Node2 node, DocumentContext context) {
        super(node, context);
    }
}
