/*
 * Names the two planar configuration codes, Contiguous 1 and Separate 2.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

final class PlanarConfigValues extends BitFlags.WideFlags {

	PlanarConfigValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("Contiguous", 1L);
		addEntry("Separate", 2L);
	}
}
