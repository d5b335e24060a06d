/*
 * Value type with type code 18 whose values are compared as date-times.
 */
package xml.schema.model;
import a.a.a.x5.b.a.convert.ValueConverter;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ValueProvider;

final class ValueComparator extends ValueType {
	ValueComparator() {
		this.whitespace = 2;
	}

	@Override
	public final int getKind() {
		return 0;
	}

	@Override
	public final int getTypeCode() {
		return 18;
	}

	@Override
	public final Object convert(String str, NameTable resolver, NamespaceContext context) {
		return this.createValue(str, resolver, context);
	}

	/**
	 * Two DateTime values give -1, 0 or 1 from the sign of DateTime.compare, so -5 becomes -1; any
	 * other pair gives 2.
	 */
	@Override
	final int compareValues(Object a, Object b) {
		if (a instanceof DateTime && b instanceof DateTime) {
			int i = DateTime.compare(((DateTime) a).getValue(),
					((DateTime) b).getValue());
			return i < 0 ? -1 : i > 0 ? 1 : 0;
		} else {
			return 2;
		}
	}

	@Override
	final int getAllowedFacets() {
		return ValueType.DATE_ORDER;
	}

	/**
	 * Normalizes the string before converting it; the resolver and context are not used.
	 */
	final ValueProvider createValue(String s, NameTable resolver, NamespaceContext context) {
		return ValueConverter.toValue(this.normalize(s));
	}
}
