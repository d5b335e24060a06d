/*
 * A formatter that only hands the enumeration class and its underlying type to EnumFormatter and
 * adds no behaviour of its own.
 */
package xml.schema.model;

import app.convert.EnumHelper.EnumFormatter;

/**
 * The formatter registered for the package's enumeration holders that declare no named values:
 * every value formats as its decimal number.
 */
final class EnumRegistration extends EnumFormatter {
	EnumRegistration(Class enumType, Class underlyingType) {
		super(enumType, underlyingType);
	}
}
