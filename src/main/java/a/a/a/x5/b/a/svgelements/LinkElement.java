package a.a.a.x5.b.a.svgelements;

import app.css.values.Element2;
import lib.office.sdk.graphics.internal.common.values.PrimitiveValues;

public class LinkElement extends IntAttrElement {
	/**
	 * With no value given, the number zero is used.
	 */
	public LinkElement(String n) {
		super(n, PrimitiveValues.NUMBER_ZERO);
	}

	public LinkElement(String n, Element2 v) {
		super(n, v);
	}
}
