/*
 * Registers six dash style names, one for each value from 0 to 5, in the base Enum.Map for the
 * enum class it is given.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

/**
 * The dash style values, 0 to 5; Custom uses the pen's own pattern.
 */
final class LineDashMap extends Enum.Map {
	LineDashMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("Solid", (long) 0);
		addConstant("Dash", (long) 1);
		addConstant("Dot", (long) 2);
		addConstant("DashDot", (long) 3);
		addConstant("DashDotDot", (long) 4);
		addConstant("Custom", (long) 5);
	}
}
