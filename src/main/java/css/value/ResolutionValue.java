/*
 * A float resolution with a unit code from 28 to 30. Every instance carries value tag 18, so the
 * unit is stored separately and compared in matches. describe picks the suffix by unit - 28, and
 * scale converts only between units 28 and 30.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;
import a.a.a.x5.b.a.dom.DomException;
import app.style.css.ParseContext;

public class ResolutionValue extends AbstractValue {
	private float value;
	private short unit;
	/**
	 * The index is unit - 28, so 28 maps to dpi, 29 to dpcm and 30 to dppx.
	 */
	private static String[] resolutionUnits = new String[] { "dpi", "dpcm", "dppx" };

	public ResolutionValue(float value, short unit) {
		super((short) 18);
		this.value = value;
		this.unit = unit;
	}

	@Override
	protected final boolean matches(Element2 other) {
		ResolutionValue that = ValueConverter.coerce(other, ResolutionValue.class);
		if (ArrayUtil.same(null, that)) {
			return false;
		}
		if (ArrayUtil.same(this, that)) {
			return true;
		}
		// Because every instance shares tag 18, the unit comparison is what keeps 96 dpi from
		// matching 96 dppx.
		return ShortConversions.shortsEqual(getTag(), that.getTag()) && ShortConversions.shortsEqual(unit, that.unit)
				&& FloatOps.equalOrBothNaN(value, that.value);
	}

	@Override
	public String describe() {
		return StringUtils2.concatStrings(FloatOps.toText(value, ParseContext.DEFAULT_LOCALE), resolutionUnits[unit - 28]);
	}

	// Units 28 (dpi) and 30 (dppx) convert into each other at 96 dpi per dppx.
	@Override
	public float scale(short toUnit) {
		float scale;

		// Asking for the stored unit returns the value unchanged, and this includes unit 29.
		if (toUnit == unit) {
			return value;
		}

		switch (unit) {
		case 28:
			if (toUnit == 30) {
				// For example, 192 dpi gives 192 / 96 = 2 dppx.
				scale = value / 96.0F;
				return scale;
			}
			break;
		case 30:
			if (toUnit == 28) {
				scale = value * 96.0F;
				return scale;
			}
		}
		// Every other pair of units, including any conversion to or from 29, ends here.
		throw new DomException(15);

	}
}
