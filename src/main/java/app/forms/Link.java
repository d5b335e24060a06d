/*
 * A widget-based annotation that only forwards its constructor arguments to WidgetBase.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class Link extends WidgetBase {
	Link(Node2 d, DocumentContext owner) {
		super(d, owner);
	}
}
