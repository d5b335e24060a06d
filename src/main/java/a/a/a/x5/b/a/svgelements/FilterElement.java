/*
 * TextPathElement subtype whose constructor only forwards the name and value.
 */
package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;

public class FilterElement extends TextPathElement {
	public FilterElement(String n, Element2 v) {
		super(n, v);
	}
}
