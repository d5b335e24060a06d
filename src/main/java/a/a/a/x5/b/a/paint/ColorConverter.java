package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

/**
 * Flags type registered with Integer values
 */
@FlagsHolder
public final class ColorConverter extends BitFlags
{
	/**
	 * Registers this flags type with Integer values when the class first loads.
	 */
	static
	{
		register(new FontStyleFlags(ColorConverter.class, Integer.class));
	}
}
