/*
 * Passes ArrowAnchorMap's constants to Enum.register, with Integer values, when this class
 * initializes.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

public final class CapStyle extends Enum {
	static {
		Enum.register(new ArrowAnchorMap(CapStyle.class,Integer.class));
	}
}
