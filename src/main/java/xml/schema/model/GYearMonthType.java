/*
 * Parses whitespace-normalized year-month text with the exact pattern yyyy-MM, and orders two such
 * values by their ticks, returning 2 when either value is not a DateTime.
 */
package xml.schema.model;
import a.a.a.x5.b.a.array.DateTime;

final class GYearMonthType extends ValueType
{
	GYearMonthType ()
	{
		whitespace = 2;
	}
	
	@Override
	public final int getTypeCode ()
	{
		return 21;
	}
	
	@Override
	public final Object convert (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return parseYearMonth (text, names, ctx);
	}
	
	@Override
	final int compareValues (Object v1, Object v2)
	{
		if ((v1 instanceof a.a.a.x5.b.a.array.DateTime) && (v2 instanceof a.a.a.x5.b.a.array.DateTime))
		{
			// The sign of the tick comparison is folded into -1, 0 or 1, so callers can tell it
			// apart from the 2 returned for values of mismatched type.
			int r = a.a.a.x5.b.a.array.DateTime.compare (((a.a.a.x5.b.a.array.DateTime) v1).toTicks (), ((a.a.a.x5.b.a.array.DateTime) v2).toTicks ());
			if (r < 0) return -1;
			else if (r > 0) return 1;
			else return 0;
		}
		else
			return 2;
	}
	
	@Override
	final int getAllowedFacets ()
	{
		return ValueType.ORDERED_FACETS;
	}
	
	final app.convert.ValueProvider parseYearMonth (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		return a.a.a.x5.b.a.array.DateTime.parseExact (normalize (text), "yyyy-MM", null);
	}
}
