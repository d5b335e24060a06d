package app.forms;

import a.a.a.v5.pdfobject.Node2;

/**
 * A final annotation type built on {@link AnnotationBase2}.
 */
public final class SimpleAnnotation extends AnnotationBase2 {

	/**
	 * Passes the node and context straight to AnnotationBase2 and adds no state of its own.
	 */
	SimpleAnnotation(Node2 dict, DocumentContext context) {
		super(dict, context);
	}
}
