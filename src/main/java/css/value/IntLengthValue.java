/*
 * Integer counterpart of FloatLengthValue: it uses the same unit table and tagging, but formats
 * the number with IntConversions.formatInt in the default parse locale. matches compares getTag()
 * and the int value, and scale returns the value as a float whatever unit is requested.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;
import app.style.css.ParseContext;

public class IntLengthValue extends AbstractValue {
	private int value;
	private short unit;
	/**
	 * The table is looked up with unit - 1, so unit 2 gives "%" and the value 50 prints as the
	 * formatted 50 followed by %.
	 */
	private static String[] unitNames=new String[]{StringUtils2.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "Hz", "kHz", StringUtils2.EMPTY, "emr", "ch"};

	public IntLengthValue(int value, short unit) {
		super(unit);
		this.value = value;
		this.unit = unit;
	}

	@Override
	protected final boolean matches(Element2 other) {
		IntLengthValue that = ValueConverter.coerce(other, IntLengthValue.class);
		if(ArrayUtil.same(null, that)) {
			return false;
		}
		if(ArrayUtil.same(this, that)) {
			return true;
		}
		// Both the tag and the integer must agree for two distinct instances to match.
		return ShortConversions.shortsEqual(getTag(), that.getTag()) && IntConversions.intsEqual(value, that.value);
	}

	@Override
	public String describe() {
		return StringUtils2.concatStrings(IntConversions.formatInt(value, ParseContext.DEFAULT_LOCALE), unitNames[unit - 1]);
	}

	@Override
	public float scale(short toUnit) {
		return value;
	}
}
