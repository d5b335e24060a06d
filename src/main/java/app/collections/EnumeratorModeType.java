/*
 * Defines the enumerator mode names KEY_MODE, VALUE_MODE and ENTRY_MODE with the values 0, 1 and
 * 2.
 */
package app.collections;

import app.fax.tasks.BitFlags;

final class EnumeratorModeType extends BitFlags.WideFlags {

	EnumeratorModeType(Class ownerType, Class numberType) {
			super(ownerType, numberType);
			define("KEY_MODE", 0L);
			define("VALUE_MODE", 1L);
			define("ENTRY_MODE", 2L);
	}
}
