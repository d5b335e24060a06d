/*
 * An abstract base whose package-private constructor passes a parsed node and context unchanged to
 * MarkupAnnotation, so only app.forms classes can extend it.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

/**
 * Base of the line annotation (Subtype Line): a markup annotation read from its dictionary.
 */
public abstract class ElementType2 extends MarkupAnnotation
{
	ElementType2(Node2 node, DocumentContext context)
	{
		super(node, context);
	}
}
