/*
 * Parses time values by whitespace-normalizing the text and handing it to
 * ValueConverter.parseTime. convert goes through createFromString, so both entry points give the
 * same result.
 */
package xml.schema.model;
import a.a.a.x5.b.a.convert.ValueConverter;

final class TimeType extends DerivedValueType
{
	@Override
	public final int getTypeCode ()
	{
		return 42;
	}
	
	@Override
	public final Object convert (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return createFromString (text, names, ctx);
	}
	
	@Override
	final app.convert.ValueProvider createFromString (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return ValueConverter.parseTime (normalize (text));
	}
}
