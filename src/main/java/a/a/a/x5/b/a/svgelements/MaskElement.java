/*
 * TextElement subtype that adds nothing beyond its forwarding constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class MaskElement extends TextElement {
	public MaskElement(String n, Element2 v) {
		super(n, v);
	}
}
