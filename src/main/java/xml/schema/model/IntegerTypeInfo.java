/*
 * Integer value type: kind 0, type code 12, integer-order facets allowed.
 */
package xml.schema.model;

public class IntegerTypeInfo extends ValueType {

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public int getTypeCode() {
		return 12;
	}

	@Override
	final int getAllowedFacets() {
		return ValueType.INTEGER_ORDER;
	}

}
