/*
 * Abstract base passing the loading node and document context straight to MarkupAnnotation.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public abstract class WidgetBase extends MarkupAnnotation {
	// loading
	/**
	  Loading cotr.
	*/
	WidgetBase(Node2 node, DocumentContext cache)
	{
		super(node, cache);
	}
}
