/*
 * Parses the text form of its value into a GlyphValue through the registered mapper. Any Throwable
 * raised during parsing leaves GlyphValue.DEFAULT instead.
 */
package a.a.a.x5.b.a.svgelements;

import a.a.a.x5.b.a.cssconv.ConverterRegistry;
import css.mediaquery.MediaFeature;
import app.codes2.GlyphValue;
import app.css.values.Element2;

public class GlyphElement extends MediaFeature {
	private GlyphValue glyph;

	public GlyphElement(String n, Element2 v) {
		super(n, v);
		try {
			this.glyph = ConverterRegistry.getMapper(GlyphValue.class).parse(v.describe());
		} catch (Throwable th) {
			this.glyph = GlyphValue.DEFAULT;
		}
	}
}
