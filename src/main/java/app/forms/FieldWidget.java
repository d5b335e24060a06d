/*
 * Builds a widget annotation on a Node2 and context through AnnotationBase2.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class FieldWidget extends AnnotationBase2 {
	FieldWidget(Node2 node, DocumentContext context) {
		super(node, context);
	}
}
