/*
 * Represents a link annotation. One constructor reads the "A" action and "Dest" destination from
 * an existing dictionary; the other creates a new "Link" annotation on a page. setAction stores an
 * action and writes its dictionary under "A".
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import app.value.ValueConverter;

public final class LinkAnnotation extends Annotation2 {
	private PdfAction action;
	private Destination destination;

	LinkAnnotation(Node2 node, DocumentContext context) {
		super(node, context);
		PdfDictionary dict = node.asDictionary();
		// A node with no dictionary leaves both action and destination null.
		if (dict == null)
			return;
		if (dict.hasName("A"))
			this.action = PdfAction.create(dict.getEntryByName("A").asDictionary());
		if (dict.hasName("Dest"))
			this.destination = DestinationFactory.fromObject(dict.getEntryByName("Dest"));
	}

	public LinkAnnotation(PageContentWriter page, Rectangle3 bounds) {
		super(page, bounds);
		this.getDictionary().putEntry("Subtype", new PdfName("Link"));
		// At this point the fields hold only what the superclass constructor set, so "A" and
		// "Dest" are written only if one of them is already present.
		if (this.action != null)
			this.getDictionary().putEntry("A", this.action.getDictionary());
		if (this.destination != null && this.destination instanceof ExplicitDestination)
			this.getDictionary().putEntry("Dest",
					ValueConverter.coerceTo(this.destination, ExplicitDestination.class).getTree());
	}

	public final void setAction(PdfAction value) {
		this.action = value;
		if (this.action.getDictionary() == null)
			this.getDictionary().putEntry("A", this.action.getDictionary());
		else
			this.getDictionary().putEntry("A", value.getDictionary());
	}
}
