/*
 * Defines the five wrap modes, values 0 to 4, that GradientPaint validates against; Clamp (4) is
 * its default.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

final class WrapModeMap extends Enum.Map {
	WrapModeMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("Tile", (long) 0);
		addConstant("TileFlipX", (long) 1);
		addConstant("TileFlipY", (long) 2);
		addConstant("TileFlipXY", (long) 3);
		addConstant("Clamp", (long) 4);
	}
}
