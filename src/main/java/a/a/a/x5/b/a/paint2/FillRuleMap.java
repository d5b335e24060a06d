/*
 * Registers the two fill mode names with their numeric values in the base Enum.Map, under the enum
 * class it is given.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

/**
 * The fill mode values: Alternate (even-odd) 0, Winding (non-zero) 1.
 */
final class FillRuleMap extends Enum.Map {
	FillRuleMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("Alternate", (long) 0);
		addConstant("Winding", (long) 1);
	}
}
