/*
 * Has no members of its own; the LineDashMap its static block registers supplies every name and
 * value.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

public final class LineDashProperty extends Enum {
	static {
		// Makes the LineDashMap constants the valid LineDashProperty values.
		Enum.register(new LineDashMap(LineDashProperty.class, Integer.class));
	}
}
