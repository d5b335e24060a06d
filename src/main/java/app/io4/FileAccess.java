/*
 * Registers the Read, Write and ReadWrite flag names, where ReadWrite (3) combines Read (1) and
 * Write (2).
 */
package app.io4;

import app.convert.EnumHelper.FlagsFormatter;

final class FileAccess extends FlagsFormatter {

	FileAccess(final Class type, final Class underLying) {

		super(type, underLying);

		addName("Read", 1L);
		addName("Write", 2L);
		addName("ReadWrite", 3L);
	}
}
