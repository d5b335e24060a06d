/*
 * ColorAttrElement subtype whose only member is a pass-through constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class TextPathElement extends ColorAttrElement {
	public TextPathElement(String n, Element2 v) {
		super(n, v);
	}
}
