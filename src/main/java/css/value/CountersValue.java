/*
 * Prints a counters() expression. The constructor takes name, style and separator in that order,
 * while describe emits name, then separator, then the optional style. Every part is printed
 * through getName, so AbstractValue subclasses that do not override it will throw here.
 */
package css.value;

import app.css.values.NumericValue;
import app.text.buffer.TextBuilder;

public class CountersValue extends AbstractValue {
	private NumericValue name;
	private NumericValue style;
	private NumericValue separator;

	public CountersValue(NumericValue name, NumericValue style, NumericValue separator) {
		super((short)25);
		this.name = name;
		this.style = style;
		this.separator = separator;
	}

// <counters> = counters( <ident>, <string> [, <counter-style>]? )
	@Override
	public String describe() {
		TextBuilder builder = new TextBuilder();
		builder.appendString("counters(");
		builder.appendString(name.getName());
		builder.appendString(", ");
		builder.appendString(separator.getName());
		// Without a style the output ends after the separator, e.g. counters(item, .) for the name
		// item and the separator ".".
		if (style != null) {
			builder.appendString(", ");
			builder.appendString(style.getName());
		}
		builder.appendString(")");
		return builder.toString();
	}
}
