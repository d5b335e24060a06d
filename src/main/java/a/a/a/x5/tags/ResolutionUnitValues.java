package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

/**
 * ResolutionUnit codes 1 to 3; 0 has no name here.
 */
final class ResolutionUnitValues extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the ResolutionUnitValues class.
	 */
	ResolutionUnitValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("None", 1L);
		addEntry("Inch", 2L);
		addEntry("Centimeter", 3L);
	}
}
