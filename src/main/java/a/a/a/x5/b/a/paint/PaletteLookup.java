/*
 * Maps a palette index to its color and its name. byIndex splits the packed ARGB value from
 * NamedColors into the four channels ColorValue takes, and the name comes from the constants
 * registered for LineAlignment.
 */
package a.a.a.x5.b.a.paint;

import app.fax.tasks.BitFlags;
import app.geometry.util.NamedColors;

/**
 * The known-color palette behind ColorValue: a palette index (the values of the NamedColors
 * table registered for LineAlignment) gives its ARGB value and its name.
 */
final class PaletteLookup {

	private PaletteLookup() {
	}

	/** The palette color of the index; an index without table value gives transparent black. */
	static ColorValue byIndex(int index) {
		int argb = NamedColors.getColor(index);
		// The shifts take alpha, red, green and blue from the top byte down; for example
		// 0xFF102030 gives 255, 16, 32 and 48.
		return ColorValue.fromPaletteIndex(argb >>> 24, (argb >>> 16) & 0xff, (argb >>> 8) & 0xff, argb & 0xff, index);
	}

	/** The name of the index, or null when the palette has none. */
	static String nameForIndex(int index) {
		return BitFlags.nameOf(LineAlignment.class, index);
	}

	static String nameOf(int index) {
		return nameForIndex(index);
	}
}
