package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

/**
 * ExtraSamples codes 0 to 2; any other value has no name.
 */
final class ExtraSamplesValues extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the ExtraSamplesValues class.
	 */
	ExtraSamplesValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("Unspecified", 0L);
		addEntry("Associated", 1L);
		addEntry("Unassociated", 2L);
	}
}
