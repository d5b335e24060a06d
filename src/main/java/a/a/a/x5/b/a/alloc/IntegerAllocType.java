/*
 * Registers a flag table for this class with BitFlags on class initialization; it cannot be
 * instantiated.
 */
package a.a.a.x5.b.a.alloc;

import app.fax.tasks.BitFlags;

public final class IntegerAllocType
		extends BitFlags
{
	static
	{
		BitFlags.register(
				new IntegerAllocTypeTable(IntegerAllocType.class, Integer.class));
	}

	private IntegerAllocType() {
	}
}
