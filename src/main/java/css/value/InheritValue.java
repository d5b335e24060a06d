/*
 * The keyword inherit under value tag 0; describe always returns the same text.
 */
package css.value;

import app.css.values.Element2;

public class InheritValue extends Element2 {
	public InheritValue() {
		super((short)0);
	}

	@Override
	public String describe() {
		return "inherit";
	}

}
