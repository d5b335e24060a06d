/*
 * Registers names for four allocation mode codes, Standard 0 through SmallObject 3, in a wide flag
 * table.
 */
package a.a.a.x5.b.a.alloc;

import app.fax.tasks.BitFlags;

final class AllocationMode extends BitFlags.WideFlags {
	AllocationMode(Class type, Class baseType)
	{
		super(type, baseType);

		this.addEntry("Standard", 0L);
		this.addEntry("Exact",  1L);
		this.addEntry("ExactMaxAllowed",  2L);
		this.addEntry("SmallObject",  3L);
	}
}
