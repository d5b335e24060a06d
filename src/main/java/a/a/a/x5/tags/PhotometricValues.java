/*
 * Names the photometric codes for PhotometricTag in ascending order; 7 is skipped between Ycbcr
 * and Cielab, and Logl and Logluv sit apart at 32844 and 32845.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

final class PhotometricValues extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the PhotometricValues class.
	 */
	PhotometricValues(Class exemplar, Class cls) {
		super(exemplar, cls);
		addEntry("MinIsWhite", 0L);
		addEntry("MinIsBlack", 1L);
		addEntry("Rgb", 2L);
		addEntry("Palette", 3L);
		addEntry("Mask", 4L);
		addEntry("Separated", 5L);
		addEntry("Ycbcr", 6L);
		addEntry("Cielab", 8L);
		addEntry("Icclab", 9L);
		addEntry("Itulab", 10L);
		addEntry("Logl", 32844L);
		addEntry("Logluv", 32845L);
	}
}
