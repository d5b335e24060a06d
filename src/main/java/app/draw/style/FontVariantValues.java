package app.draw.style;

import app.fax.tasks.BitFlags;

/**
 * Font variant values
 */
final class FontVariantValues extends BitFlags.WideFlags {
	/**
	 * Create instance
	 * @param typeBase Type
	 * @param raw Raw value type
	 */
	FontVariantValues(Class typeBase, Class raw) {
		super(typeBase, raw);
		// These are 64-bit flags: Normal is 1 and SmallCaps is 2, so together they make 3.
		addEntry("Normal", 1L << 0);
		addEntry("SmallCaps", 1L << 1);
	}
}
