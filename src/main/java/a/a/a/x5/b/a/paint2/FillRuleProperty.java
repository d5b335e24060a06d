/*
 * Has no members of its own; every value and name comes from the map its static block registers.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

public final class FillRuleProperty extends Enum {
	static {
		// Makes the FillRuleMap constants the valid FillRuleProperty values.
		Enum.register(new FillRuleMap(FillRuleProperty.class, Integer.class));
	}
}
