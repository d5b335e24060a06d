/*
 * Value type with type code 25. Its values are parsed from normalized text with the DateTime
 * format "--MM--" and ordered through DateTime.compare.
 */
package xml.schema.model;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.ValueProvider;

final class MatchPatternFunction extends ValueType {
	MatchPatternFunction() {
		this.whitespace = 2;
	} 

	public final int getTypeCode() {
		return 25;
	} 

	public final Object convert(String text,NameTable context,NamespaceContext environment) {
		return matchValue(text,context,environment);
	} 

	/**
	 * Gives -1, 0 or 1 for two DateTime values, and 2 when either value is not a DateTime.
	 */
	final int compareValues(Object value1,Object value2) {
		if((value1 instanceof DateTime) == false || (value2 instanceof DateTime) == false) {
			return 2;
		} 
		int result = DateTime.compare(((DateTime)value1).getValue(),((DateTime)value2).getValue());
		if(result < 0) {
			return -1;
		} 
		if(result > 0) {
			return 1;
		} 
		return 0;
	} 

	final int getAllowedFacets() {
		return ValueType.DEFAULT_ORDER;
	} 

	final ValueProvider matchValue(String text,NameTable context,NamespaceContext environment) {
		// The name table and namespace context go unused; the text is normalized, then parsed with
		// a null third argument.
		return DateTime.parseWithFormat(normalize(text),"--MM--",null);
	} 
}
