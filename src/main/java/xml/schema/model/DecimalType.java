package xml.schema.model;

final class DecimalType extends DecimalDatatypeBase
{
	@Override
	public final int getTypeCode ()
	{
		return 54;
	}
	
	@Override
	public final Object convert (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return parseTypedValue (text, names, ctx);
	}
	
	@Override
	final app.convert.ValueProvider parseTypedValue (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		// Whitespace is normalized before the duration parse. parseValue goes through here, so both
		// paths agree.
		return new app.value.ValueHolder<> (XmlValues.parseDuration (normalize (text)));
	}
}
