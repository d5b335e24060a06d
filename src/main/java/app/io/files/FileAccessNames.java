/*
 * Registers the three access names with their bit values on the flag set, so ReadWrite is the
 * union of Read (1) and Write (2).
 */
package app.io.files;

import app.fax.tasks.BitFlags;

/**
 * Names for the FileAccess values that FileStream checks: Read 1, Write 2 and ReadWrite, their
 * combination (1 | 2 = 3).
 */
final class FileAccessNames extends BitFlags.NarrowFlags {

	FileAccessNames(Class enumType, Class valueType) {
		super(enumType, valueType);
		addEntry("Read", 1L);
		addEntry("Write", 2L);
		addEntry("ReadWrite", 3L);
	}
}
