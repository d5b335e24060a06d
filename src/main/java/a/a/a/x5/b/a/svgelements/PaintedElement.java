/*
 * ColorAttrElement subtype whose only member is a pass-through constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class PaintedElement extends ColorAttrElement {
	public PaintedElement(String n, Element2 v) {
		super(n, v);
	}
}
