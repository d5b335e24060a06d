/*
 * Builds an annotation on a Node2 entirely through the DictionaryFontReader constructor.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class ChildAnnotation extends DictionaryFontReader {
    ChildAnnotation(Node2 node) {
        super(node);
    }
}
