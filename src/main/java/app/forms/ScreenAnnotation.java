/*
 * A final class that can only be constructed from within app.forms, because its constructor is
 * package-private.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

/**
 * Adds no behaviour. The node and cache pass straight to Annotation2.
 */
public final class ScreenAnnotation extends Annotation2 {
	// loading
	/**
	  Loading cotr.
	*/
	ScreenAnnotation(Node2 node, DocumentContext cache)
	{
		super(node, cache);
	}
}
