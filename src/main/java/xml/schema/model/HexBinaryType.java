/*
 * Handles hex-encoded binary: text is whitespace-normalized before decoding, only length facets
 * apply, and length is counted in bytes rather than characters.
 */
package xml.schema.model;
import a.a.a.x5.b.a.convert.ValueConverter;

final class HexBinaryType extends ValueType
{
	HexBinaryType ()
	{
		whitespace = 2;
	}
	
	@Override
	public final int getKind ()
	{
		return 12;
	}
	
	@Override
	public final int getTypeCode ()
	{
		return 26;
	}
	
	@Override
	public final Object convert (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return ValueConverter.parseHexBinary (normalize (text));
	}
	
	@Override
	final int getAllowedFacets ()
	{
		 return ValueType.LENGTH_FACETS;
	}
	
	// two hex digits per byte, an odd trailing digit counts as one more
	@Override
	final int getLength (String value)
	{
		// Example: "0A1" has 3 characters, giving 3 / 2 + 3 % 2 = 1 + 1 = 2.
		return value.length () / 2 + value.length () % 2;
	}
}
