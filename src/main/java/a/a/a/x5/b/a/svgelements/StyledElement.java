/*
 * TextElement subtype that adds nothing beyond its forwarding constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class StyledElement extends TextElement {
	public StyledElement(String n, Element2 v) {
		super(n, v);
	}
}
