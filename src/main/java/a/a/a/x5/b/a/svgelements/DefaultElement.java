/*
 * PaintedElement subtype with no members beyond its pass-through constructor.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class DefaultElement extends PaintedElement {
	public DefaultElement(String n, Element2 v) {
		super(n, v);
	}
}
