/*
 * Gives CapStyle its names and values. The anchor styles 16 to 20 all carry the bit 0x10, which
 * lies inside AnchorMask (240, 0xF0), while the plain caps 0 to 3 have no bits there.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

final class ArrowAnchorMap extends Enum.Map {
	ArrowAnchorMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("AnchorMask", (long) 240);
		addConstant("ArrowAnchor", (long) 20);
		addConstant("Custom", (long) 255);
		addConstant("DiamondAnchor", (long) 19);
		addConstant("Flat", (long) 0);
		addConstant("NoAnchor", (long) 16);
		addConstant("Round", (long) 2);
		addConstant("RoundAnchor", (long) 18);
		addConstant("Square", (long) 1);
		addConstant("SquareAnchor", (long) 17);
		addConstant("Triangle", (long) 3);
	}
}
