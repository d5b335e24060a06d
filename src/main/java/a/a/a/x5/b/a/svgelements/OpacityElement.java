/*
 * Casts its value to NumericValue and keeps scale((short) 28) of it; other value types throw
 * ClassCastException.
 */
package a.a.a.x5.b.a.svgelements;

import css.mediaquery.MediaFeature;
import app.css.values.Element2;
import app.css.values.NumericValue;

public class OpacityElement extends MediaFeature {
	private float scale;

	public OpacityElement(String n, Element2 v) {
		super(n, v);
		this.scale = ((NumericValue) v).scale((short) 28);
	}
}
