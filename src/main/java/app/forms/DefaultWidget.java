/*
 * Concrete annotation type that adds nothing to AnnotationBase2 and only passes construction
 * through to it.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class DefaultWidget extends AnnotationBase2
{
	DefaultWidget(Node2 dictionary, DocumentContext context)
	{
		super(dictionary, context);
	}

}
