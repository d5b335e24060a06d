/*
 * ColorElement subtype with no members beyond its forwarding constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class UseElement extends ColorElement {
	public UseElement(String n, Element2 v) {
		super(n, v);
	}
}
