/*
 * Passes both class arguments unchanged to the WideFlags base and registers no names through
 * addValue.
 */
package a.a.a.x5.b.a.alloc;

import app.fax.tasks.BitFlags;

/**
 * The flag table of IntegerAllocType. It names no values, so an allocation type formats as its
 * number (the only use is the message for an unsupported type).
 */
final class IntegerAllocTypeTable extends BitFlags.WideFlags
{
	IntegerAllocTypeTable(java.lang.Class fieldClass, java.lang.Class valueClass)
	{
		super(fieldClass, valueClass);
	}
}
