/*
 * Casts its value to ResolutionValue and stores what scale((short) 28) returns; other value types
 * throw ClassCastException.
 */
package a.a.a.x5.b.a.svgelements;

import css.value.ResolutionValue;
import css.mediaquery.MediaFeature;
import app.css.values.Element2;

public class ScaleElement extends MediaFeature {
	private float scale;

	public ScaleElement(String n, Element2 v) {
		super(n, v);
		this.scale = ((ResolutionValue) v).scale((short) 28);
	}
}
