/*
 * An EmbeddedFiles subtype with a public no-argument constructor and a package-level constructor
 * taking a document.
 */
package app.forms;

public class Widget extends EmbeddedFiles {
	public Widget() {
		super();
	}

	Widget(DocumentContext document) {
		super(document);
	}
}
