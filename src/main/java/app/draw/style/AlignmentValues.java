package app.draw.style;

import app.fax.tasks.BitFlags;

/**
 * Alignment values
 */
final class AlignmentValues extends BitFlags.WideFlags {
	/**
	 * Create instance
	 *
	 * @param type Type
	 * @param data Data
	 */
	AlignmentValues(Class type, Class data) {
		super(type, data);
		// Center is 0, the value with no bits set.
		addEntry("Center", 0L);
		addEntry("Inset", 1L << 0);
		addEntry("Outset", 1L << 1);
		// Left is 1 | 2 = 3, so it equals Inset combined with Outset.
		addEntry("Left", 1L << 0 | 1L << 1);
		addEntry("Right", 1L << 2);
	}

}
