/*
 * Flag type whose only work is registering the font variant values, Normal and SmallCaps.
 */
package app.draw.style;

import app.fax.tasks.BitFlags;

/**
 * Font variant property
 */
public final class FontVariantProperty extends BitFlags {
	/**
	 * Register type
	 */
	static {
		// Runs once at class load, with Integer as the value type.
		BitFlags.register(new FontVariantValues(FontVariantProperty.class,
		                                        Integer.class
		));
	}

	/**
	 * Create instance
	 */

	private FontVariantProperty() {

	}
}
