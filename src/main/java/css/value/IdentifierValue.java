/*
 * Prints a name value followed, when present, by a style value after one space, under value tag
 * 31. Unlike CounterValue it prints both parts through describe rather than getName.
 */
package css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.Element2;
import app.css.values.NumericValue;
import app.text.buffer.TextBuilder;

public class IdentifierValue extends AbstractValue {
	private NumericValue name;
	private NumericValue style;

	public IdentifierValue(NumericValue name, NumericValue style) {
		super((short)31);
		this.name = name;
		this.style = style;
	}

	public static IdentifierValue of(NumericValue name, NumericValue style) {
		return new IdentifierValue(name, style);
	}

	@Override
	public String describe() {
		TextBuilder builder=new TextBuilder();
		builder.appendString(name.describe());
		// This local copy shadows the field, and a null style prints the name alone.
		Element2 style=this.style;
		if(style!=null) {
			builder.appendString(StringUtils2.concatStrings(" ", style.describe()));
		}
		return builder.toString();
	}
}
