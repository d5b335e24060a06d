/*
 * Supplies an EnumFormatter for the caller's enum and underlying types with thirteen names, CDATA
 * through None, bound in order to the values 0 to 12.
 */
package xml.schema.model;

import app.convert.EnumHelper.EnumFormatter;

final class NodeTypeNames extends EnumFormatter {
	NodeTypeNames(Class enumType, Class underlyingType) {
		super(enumType, underlyingType);
		addName("CDATA", 0L);
		addName("ID", 1L);
		addName("IDREF", 2L);
		addName("IDREFS", 3L);
		addName("ENTITY", 4L);
		addName("ENTITIES", 5L);
		addName("NMTOKEN", 6L);
		addName("NMTOKENS", 7L);
		addName("NOTATION", 8L);
		addName("ENUMERATION", 9L);
		addName("QName", 10L);
		addName("NCName", 11L);
		addName("None", 12L);
	}
}
