/*
 * A rect() of four side values under value tag 26, printed in top, right, bottom, left order. The
 * fields are package-private so InsetRectValue can print them under a different function name.
 */
package css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.NumericValue;

public class RectValue extends AbstractValue {
	NumericValue top;
	NumericValue right;
	NumericValue bottom;
	NumericValue left;

	public RectValue(NumericValue top, NumericValue right, NumericValue bottom, NumericValue left) {
		super((short)26);
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	@Override
	public String describe() {
		return StringUtils2.concatObjects("rect(", top.describe(), ", ", right.describe(), ", ", bottom.describe(), ", ", left.describe(), ')');
	}
}
