/*
 * Markup annotation that passes its node and context to MarkupAnnotation and keeps a fixed list of
 * eight status names in STATUS_NAMES.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;
import app.value.StringIndex;

public final class MarkedStatus extends MarkupAnnotation {
    private static final StringIndex STATUS_NAMES = new StringIndex(
            "Marked",
            "Review",
            "Unmarked",
            "Accepted",
            "Rejected",
            "Cancelled",
            "Completed",
            "None"
    );

    /*package*/ MarkedStatus(Node2 node, DocumentContext context) {
        super(node, context);
    }
}
