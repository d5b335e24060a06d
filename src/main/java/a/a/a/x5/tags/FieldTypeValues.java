/*
 * Names the field type codes for FieldTypeTag, 1 through 13 from Byte to Ifd, each used once and
 * added in ascending order without gaps.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

final class FieldTypeValues extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the FieldTypeValues class.
	 */
	FieldTypeValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("Byte", 1L);
		addEntry("Ascii", 2L);
		addEntry("Short", 3L);
		addEntry("Long", 4L);
		addEntry("Rational", 5L);
		addEntry("Sbyte", 6L);
		addEntry("Undefined", 7L);
		addEntry("Sshort", 8L);
		addEntry("Slong", 9L);
		addEntry("Srational", 10L);
		addEntry("Float", 11L);
		addEntry("Double", 12L);
		addEntry("Ifd", 13L);
	}
}
