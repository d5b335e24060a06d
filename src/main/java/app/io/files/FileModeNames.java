/*
 * Name table that maps the six file mode names to the codes 1 through 6, the same numbers
 * FileStream checks its mode argument against.
 */
package app.io.files;

import app.fax.tasks.BitFlags;

final class FileModeNames extends BitFlags.WideFlags {

	FileModeNames(Class enumType, Class valueType) {
		super(enumType, valueType);
		addEntry("CreateNew", 1L);
		addEntry("Create", 2L);
		addEntry("Open", 3L);
		addEntry("OpenOrCreate", 4L);
		addEntry("Truncate", 5L);
		addEntry("Append", 6L);
	}
}
