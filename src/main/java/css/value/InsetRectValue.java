/*
 * Has the same four sides as RectValue, read through its package-private fields, but is printed
 * with the inset-rect( prefix in top, right, bottom, left order.
 */
package css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.NumericValue;

public class InsetRectValue extends RectValue {
	public InsetRectValue(NumericValue top, NumericValue right, NumericValue bottom, NumericValue left) {
		super(top, right, bottom, left);
	}

	@Override
	public String describe() {
		return StringUtils2.concatObjects("inset-rect(", top.describe(), ", ", right.describe(), ", ", bottom.describe(), ", ", left.describe(), ')');
	}
}
