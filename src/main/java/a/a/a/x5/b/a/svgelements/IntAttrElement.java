/*
 * Base for features that cast their value to FloatLengthValue, scale it by 1, and store
 * toIntByType of the result with argument 13.
 */
package a.a.a.x5.b.a.svgelements;

import a.a.a.x5.b.a.convert.ValueConverter;
import css.value.FloatLengthValue;
import css.mediaquery.MediaFeature;
import app.css.values.Element2;

abstract class IntAttrElement extends MediaFeature {
	private int mode;

	protected IntAttrElement(String name, Element2 value) {
		super(name, value);
		this.mode = ValueConverter.toIntByType(((FloatLengthValue) value).scale((short) 1), 13);
	}
}
