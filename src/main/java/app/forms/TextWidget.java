/*
 * Markup annotation type that only passes construction through to MarkupAnnotation.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class TextWidget extends MarkupAnnotation
{
	TextWidget(Node2 dictionary, DocumentContext context)
	{
		super(dictionary, context);
	}

}
