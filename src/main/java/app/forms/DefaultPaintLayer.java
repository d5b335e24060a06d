/*
 * Annotation2 subtype whose constructor passes its node data and document context unchanged to the
 * parent.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

final class DefaultPaintLayer extends Annotation2 {

	DefaultPaintLayer(Node2 data, DocumentContext context) {
		super(data, context);
	}
}
