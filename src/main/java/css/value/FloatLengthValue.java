/*
 * A float paired with a unit code, which is also passed up as the value type, printed as a
 * locale-formatted number followed by the unit's suffix. matches compares getTag() and the number,
 * and scale returns the raw number whatever target unit is requested.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;
import app.style.css.ParseContext;

public class FloatLengthValue extends AbstractValue {
	private float value;
	private short unit;
	/**
	 * The table is indexed by unit - 1, so unit 1 selects the first entry and unit 5 selects "px".
	 * A unit outside 1 to 20 makes describe throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] lengthUnits=new String[]{StringUtils2.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "Hz", "kHz", StringUtils2.EMPTY, "emr", "ch"};

	public FloatLengthValue(float value, short unit) {
		super(unit);
		this.value = value;
		this.unit = unit;
	}

	public static FloatLengthValue of(float value, short unit) {
		return new FloatLengthValue(value, unit);
	}

	@Override
	protected final boolean matches(Element2 other) {
		FloatLengthValue that = ValueConverter.coerce(other, FloatLengthValue.class);
		// A null result from coerce means no match. The same instance returns true before any
		// fields are compared.
		if(ArrayUtil.same(null, that)) {
			return false;
		}
		if(ArrayUtil.same(this, that)) {
			return true;
		}
		// Both getTag() and the number must agree, checked through FloatOps.equalOrBothNaN.
		return ShortConversions.shortsEqual(getTag(), that.getTag()) && FloatOps.equalOrBothNaN(value, that.value);
	}

	@Override
	public String describe() {
		return StringUtils2.concatStrings(FloatOps.toText(value, ParseContext.DEFAULT_LOCALE), lengthUnits[unit - 1]);
	}

	@Override
	public float scale(short toUnit) {
		return value;
	}
}
