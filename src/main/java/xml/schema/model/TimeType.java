package xml.schema.model;
import a.a.a.x5.b.a.convert.ValueConverter;

final class TimeType extends TimeDatatypeBase
{
	@Override
	public final int getTypeCode ()
	{
		return 42;
	}
	
	@Override
	public final Object parseValue (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return parseNode (text, names, ctx);
	}
	
	@Override
	final app.convert.ValueProvider parseNode (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		// Whitespace is normalized first. parseValue delegates here, so both paths agree.
		return ValueConverter.parseTime (normalize (text));
	}
}
