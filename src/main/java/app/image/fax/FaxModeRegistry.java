/*
 * Loading this class registers the fax mode table with Byte values.
 */
package app.image.fax;

import app.fax.tasks.BitFlags;

public final class FaxModeRegistry extends BitFlags
{
	static
	{
		BitFlags.register(new FaxModeEnum(FaxModeRegistry.class, Byte.class));
	}

	private FaxModeRegistry()
	{
	}
}
