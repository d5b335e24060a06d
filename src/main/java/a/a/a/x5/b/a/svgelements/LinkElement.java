/*
 * Integer-valued feature; its one-argument constructor defaults the value to CssValues.NUMBER_0.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;
import app.css.values.CssValues;

public class LinkElement extends IntAttrElement {
	public LinkElement(String n) {
		super(n, CssValues.NUMBER_0);
	}

	public LinkElement(String n, Element2 v) {
		super(n, v);
	}
}
