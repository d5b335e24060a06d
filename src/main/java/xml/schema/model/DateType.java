/*
 * Parses text into a DateTime using a fixed year-month-day pattern, and orders two parsed values,
 * reporting 2 when either value is not a DateTime.
 */
package xml.schema.model;
import app.convert.ArgumentException;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ValueProvider;

final class DateType extends ValueType {
    DateType() {
        this.whitespace = 2;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final int getTypeCode() {
        return 20;
    }

    @Override
    public final Object convert(String text, NameTable resolver, NamespaceContext error) {
        return this.buildDate(text, resolver, error);
    }

    @Override
    final int compareValues(Object first, Object second) {
        if (first instanceof DateTime && second instanceof DateTime) {
            // The sign of DateTime.compare is reduced to exactly -1, 0 or 1, so callers can test
            // for those values.
            int result = DateTime.compare(((DateTime) first).getValue(), ((DateTime) second).getValue());
            if (result < 0) {
                return -1;
            } else {
                return result > 0 ? 1 : 0;
            }
        } else {
            return 2;
        }
    }

    @Override
    final int getAllowedFacets() {
        return DATE_KIND;
    }

    final ValueProvider buildDate(String text, NameTable resolver, NamespaceContext error) {
        // The text is normalized first and must then match the yyyy-MM-dd pattern.
        return DateTime.parseWithFormat(this.normalize(text), "yyyy-MM-dd", null);
    }
}
