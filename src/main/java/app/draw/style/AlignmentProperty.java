/*
 * Flag type whose only work is registering its alignment values.
 */
package app.draw.style;

import app.fax.tasks.BitFlags;

/**
 * Alignment property
 */
public final class AlignmentProperty extends BitFlags {
	/**
	 * Register type
	 */
	static {
		// Runs at class load, with Integer as the value type.
		BitFlags.register(new AlignmentValues(AlignmentProperty.class, Integer.class));
	}

	/**
	 * Create instance
	 */
	private AlignmentProperty() {

	}
}
