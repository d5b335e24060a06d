/*
 * Registers three dash cap names in the base Enum.Map; no constant is registered for the value 1.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

/**
 * The dash cap values: Flat 0, Round 2, Triangle 3.
 */
final class LineEndMap extends Enum.Map {
	LineEndMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		addConstant("Flat", (long) 0);
		addConstant("Round", (long) 2);
		addConstant("Triangle", (long) 3);
	}
}
