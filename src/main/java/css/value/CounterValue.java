/*
 * Prints a counter() expression from a name and an optional style. Both parts are printed through
 * getName, so each must be a value that overrides it, such as StringValue or UrlValue;
 * AbstractValue's own getName throws.
 */
package css.value;

import app.css.values.NumericValue;
import app.text.buffer.TextBuilder;

public class CounterValue extends AbstractValue {
	private NumericValue name;
	private NumericValue style;

	public CounterValue(NumericValue name, NumericValue style) {
		super((short)25);
		this.name = name;
		this.style = style;
	}

// <counter> = counter( <ident> [, <counter-style>]? )
	@Override
	public String describe() {
		TextBuilder builder = new TextBuilder();
		builder.appendString("counter(");
		builder.appendString(name.getName());
		// A null style leaves out the second argument, so the name item alone gives counter(item).
		if (style != null) {
			builder.appendString(", ");
			builder.appendString(style.getName());
		}
		builder.appendString(")");
		return builder.toString();
	}
}
