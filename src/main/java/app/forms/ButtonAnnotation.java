/*
 * Adds no behaviour to WidgetBase; its package-private constructor only forwards the dictionary
 * and owner.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class ButtonAnnotation extends WidgetBase
{
	ButtonAnnotation(Node2 annotDict, DocumentContext owner)
	{
		super(annotDict, owner);
	}
}
