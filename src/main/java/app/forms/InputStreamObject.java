/*
 * MarkupAnnotation subclass whose constructor just forwards node and context upward; its stream
 * field starts null.
 */
package app.forms;

import java.io.InputStream;

import a.a.a.v5.pdfobject.Node2;

/*package-private*/ final class InputStreamObject extends MarkupAnnotation
{
	private InputStream inputStream = null;

	InputStreamObject(Node2 annotation, DocumentContext context)
	{
		super(annotation, context);
	}
}
