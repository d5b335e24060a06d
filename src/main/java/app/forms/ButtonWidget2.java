package app.forms;

import a.a.a.v5.pdfobject.Node2;

/**
 * Adds no behaviour. The node and cache pass straight to Annotation2.
 */
public final class ButtonWidget2 extends Annotation2 {
	// loading
	/**
	  Loading cotr.
	*/
	ButtonWidget2(Node2 node, DocumentContext cache)
	{
		super(node, cache);
	}
}
