/*
 * Parses the text of its value into a PaintValue through the registered mapper. A RuntimeException
 * falls back to PaintValue.DEFAULT, replacing the field's initial new PaintValue().
 */
package a.a.a.x5.b.a.svgelements;

import a.a.a.x5.b.a.cssconv.ConverterRegistry;
import css.mediaquery.MediaFeature;
import app.codes2.PaintValue;
import app.css.values.Element2;

public class PaintElement extends MediaFeature {
	private PaintValue paint = new PaintValue();

	public PaintElement(String n, Element2 v) {
		super(n, v);
		try {
			this.paint = ConverterRegistry.getMapper(PaintValue.class).parse(v.describe());
		} catch (RuntimeException e) {
			this.paint = PaintValue.DEFAULT;
		}
	}
}
