/*
 * Has no members of its own; the LineEndMap registered in its static block gives all its
 * constants.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

public final class LineEndProperty extends Enum {
	static {
		// Makes the LineEndMap constants the valid LineEndProperty values.
		Enum.register(new LineEndMap(LineEndProperty.class, Integer.class));
	}
}
