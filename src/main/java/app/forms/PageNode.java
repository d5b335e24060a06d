/*
 * Page element that only passes its node and context to ElementType2.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class PageNode extends ElementType2
{
	PageNode(Node2 node, DocumentContext context)
	{
		super(node, context);
	}
}
