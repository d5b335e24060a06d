/*
 * Year value type: convert normalizes the text and parses it exactly against the pattern "yyyy"
 * with a null format provider, and the type code is 22. compareValues orders two DateTime values
 * by their ticks as -1, 0 or 1.
 */
package xml.schema.model;
import app.convert.ArgumentException;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ValueProvider;

//
// Year value type, parsed with the "yyyy" pattern
//
final class FormatDateFunction extends ValueType
{
    
    FormatDateFunction ()
    {
        this.whitespace = 2;
    }
    
    @Override
    public final int getTypeCode ()
    {
        return 22;
    }
    
    @Override
    public final Object convert (final String value, NameTable tree, final NamespaceContext si)
    {
        return this.formatDate(value, tree, si);
    }
    
    @Override
    final int compareValues (final Object value1, final Object value2)
    {
        // Returns 2, outside the -1..1 range, when either value is not a DateTime.
        if (!(value1 instanceof DateTime) || !(value2 instanceof DateTime))
            return 2;
        // Only the sign of the tick comparison is kept, so a result of -5 becomes -1.
        final int cmp = DateTime.compareValues(((DateTime)value1).toTicks(), ((DateTime)value2).toTicks());
        if (cmp < 0)
            return -1;
        if (cmp > 0)
            return 1;
        return 0;
    }
    
    @Override
    final int getAllowedFacets ()
    {
        return ValueType.FLAGS;
    }
    
    final ValueProvider formatDate (String text, final NameTable tree, final NamespaceContext si)
    {
        text = this.normalize(text);
        return DateTime.parseExact(text, "yyyy", null);
    }
    
}
