/*
 * Defines the four line join names with their values (Miter 0, Bevel 1, Round 2, MiterClipped 3)
 * that JoinStyle registers.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

final class JoinStyleMap extends Enum.Map {
	JoinStyleMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("Miter", (long) 0);
		addConstant("Bevel", (long) 1);
		addConstant("Round", (long) 2);
		addConstant("MiterClipped", (long) 3);
	}
}
