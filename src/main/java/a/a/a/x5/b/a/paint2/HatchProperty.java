package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

/**
 * The hatch style of a hatch brush (HatchStyle), by the names its text form uses.
 */
public final class HatchProperty extends Enum {
	static {
		// Makes the HatchPropertyMap constants the values accepted by Enum.isValidValue.
		Enum.register(new HatchPropertyMap(HatchProperty.class, Integer.class));
	}
}
