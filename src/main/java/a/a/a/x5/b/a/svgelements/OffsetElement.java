/*
 * Reads the x and y offsets from list positions 0 and 2 of the value, skipping position 1. When
 * coerce yields null, both fields keep their default of 0.
 */
package a.a.a.x5.b.a.svgelements;

import a.a.a.x5.b.a.convert.ValueConverter;
import css.mediaquery.MediaFeature;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.css.values.NumericValue;

public class OffsetElement extends MediaFeature {
	private float offsetX;
	private float offsetY;

	public OffsetElement(String n, Element2 v) {
		super(n, v);
		ElementList values = ValueConverter.coerce(v, ElementList.class);
		if (values != null) {
			this.offsetX = ((NumericValue) values.get(0)).scale((short) 1);
			this.offsetY = ((NumericValue) values.get(2)).scale((short) 1);
		}
	}
}
