/*
 * Defines SeekOrigin's named values for BitFlags: Begin 0, Current 1, End 2.
 */
package app.io;

import app.fax.tasks.BitFlags;

final class SeekOriginConverter extends BitFlags.WideFlags {
	SeekOriginConverter(Class baseType, Class underlyingType) {
		super(baseType, underlyingType);
		addValue("Begin", 0L);
		addValue("Current", 1L);
		addValue("End", 2L);
	}
}
