/*
 * Base for features whose value is parsed into a color spec once, in the constructor, and then
 * kept in a private field.
 */
package a.a.a.x5.b.a.svgelements;

import lib.office.sdk.graphics.internal.common.colors.ColorSpec;
import css.mediaquery.MediaFeature;
import lib.office.sdk.graphics.internal.common.parsing.ColorParser;
import app.css.values.Element2;

abstract class ColorAttrElement extends MediaFeature {
	private ColorSpec colorSpec;

	protected ColorAttrElement(String n, Element2 v) {
		super(n, v);
		this.colorSpec = ColorParser.parse(v);
	}
}
