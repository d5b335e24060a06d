/*
 * Represents a color built from three or four component values. Its CSS text is formatted once in
 * the constructor, and describe only returns that stored string.
 */
package css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.CssValues;
import app.css.values.NumericValue;

public class ColorValue extends AbstractValue {
	private NumericValue red;
	private NumericValue green;
	private NumericValue blue;
	private NumericValue alpha;
	private final String css;

	public ColorValue(NumericValue red, NumericValue green, NumericValue blue) {
		// A three-component color gets the shared CssValues.NUMBER_255 as its alpha, but the
		// printed rgb(...) form leaves the alpha out.
		super((short)27);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = CssValues.NUMBER_255;
		this.css = StringUtils2.formatMessage("rgb({0}, {1}, {2})", red.describe(), green.describe(), blue.describe());
	}

	// Alpha comes first here, but is printed last.
	public ColorValue(NumericValue alpha, NumericValue red, NumericValue green, NumericValue blue) {
		super((short)27);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.css = StringUtils2.formatMessage("rgba({0}, {1}, {2}, {3})", red.describe(), green.describe(), blue.describe(), alpha.describe());
	}

	public static ColorValue ofRgb(float r, float g, float b) {
		// Each float is wrapped with unit 1, so FloatLengthValue prints it with the first entry of
		// its unit table.
		return new ColorValue(FloatLengthValue.of(r, (short)1), FloatLengthValue.of(g, (short)1), FloatLengthValue.of(b, (short)1));
	}

	public static ColorValue ofRgba(float r, float g, float b, float a) {
		// The floats are passed to the four-argument constructor with alpha moved to the front.
		// For example, ofRgba(1, 2, 3, 4) stores 4 as alpha and prints it last.
		return new ColorValue(FloatLengthValue.of(r, (short)1), FloatLengthValue.of(g, (short)1), FloatLengthValue.of(b, (short)1), FloatLengthValue.of(a, (short)1));
	}

	@Override
	public String describe() {
		return css;
	}
}
