/*
 * Registers an AddressFamily descriptor for Integer with EnumHelper; instances cannot be created.
 */
package app.net.socket;

import app.convert.EnumHelper;

public final class IntegerOption extends EnumHelper {
	static {
		EnumHelper.register(new AddressFamily(IntegerOption.class, Integer.class));
	}

	private IntegerOption() {
	}
}
