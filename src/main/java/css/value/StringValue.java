/*
 * Plain text under a value tag: 21 for ofString and the one-argument constructor, 23 for
 * ofQuotedString. describe and getName both return the stored text unchanged, so the quoted kind
 * differs only by its tag.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;

public class StringValue extends AbstractValue {
	private String text;

	public StringValue(String text) {
		this(text, (short)21);
		this.text = text;
	}

	public StringValue(String text, short unit) {
		super(unit);
		this.text = text;
	}

	public static StringValue ofString(String text) {
		return new StringValue(text);
	}

	public static StringValue ofQuotedString(String text) {
		return new StringValue(text, (short)23);
	}

	@Override
	protected final boolean matches(Element2 other) {
		StringValue that = ValueConverter.coerce(other, StringValue.class);
		if(ArrayUtil.same(null, that)) {
			return false;
		}
		if(ArrayUtil.same(this, that)) {
			return true;
		}
		// Because the tag is compared, the same text made with ofString and with ofQuotedString
		// does not match.
		return ShortConversions.shortsEqual(getTag(), that.getTag()) && StringUtils2.equalsNullSafe(text, that.text);
	}

	@Override
	public String describe() {
		return text;
	}

	@Override
	public String getName() {
		return text;
	}
}
