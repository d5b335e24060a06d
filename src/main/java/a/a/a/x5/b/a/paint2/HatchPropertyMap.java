/*
 * Registers 53 hatch style names, one addConstant call each, against the consecutive values 0 to
 * 52 in the base Enum.Map for the given enum class. These are the numbers a hatch brush carries as
 * its style, so renumbering one changes which pattern a stored value names.
 */
package a.a.a.x5.b.a.paint2;

import app.lib.imaging.internal.enums.Enum;

/**
 * The HatchStyle values 0 to 52 as the GDI+ HatchStyle enumeration numbers them ([MS-EMFPLUS]
 * 2.1.1.10), named without the "HatchStyle" prefix and with the percentage styles written
 * Percent05 to Percent90.
 */
final class HatchPropertyMap extends Enum.Map {
	HatchPropertyMap(Class base, Class enumMaxValue) {
		super(base, enumMaxValue);
		// Values 0 to 5 are the simple line styles that PatternPaint draws as one-pixel lines; it
		// paints every other value as a checker.
		addConstant("Horizontal", (long) 0);
		addConstant("Vertical", (long) 1);
		addConstant("ForwardDiagonal", (long) 2);
		addConstant("BackwardDiagonal", (long) 3);
		addConstant("LargeGrid", (long) 4);
		addConstant("DiagonalCross", (long) 5);
		// The twelve percentage styles take 6 to 17, rising from Percent05 to Percent90.
		addConstant("Percent05", (long) 6);
		addConstant("Percent10", (long) 7);
		addConstant("Percent20", (long) 8);
		addConstant("Percent25", (long) 9);
		addConstant("Percent30", (long) 10);
		addConstant("Percent40", (long) 11);
		addConstant("Percent50", (long) 12);
		addConstant("Percent60", (long) 13);
		addConstant("Percent70", (long) 14);
		addConstant("Percent75", (long) 15);
		addConstant("Percent80", (long) 16);
		addConstant("Percent90", (long) 17);
		// From here, 18 to 33 are the directional line styles: first the light, dark and wide
		// diagonals, then the vertical and horizontal variants, then the dashed ones.
		addConstant("LightDownwardDiagonal", (long) 18);
		addConstant("LightUpwardDiagonal", (long) 19);
		addConstant("DarkDownwardDiagonal", (long) 20);
		addConstant("DarkUpwardDiagonal", (long) 21);
		addConstant("WideDownwardDiagonal", (long) 22);
		addConstant("WideUpwardDiagonal", (long) 23);
		addConstant("LightVertical", (long) 24);
		addConstant("LightHorizontal", (long) 25);
		addConstant("NarrowVertical", (long) 26);
		addConstant("NarrowHorizontal", (long) 27);
		addConstant("DarkVertical", (long) 28);
		addConstant("DarkHorizontal", (long) 29);
		addConstant("DashedDownwardDiagonal", (long) 30);
		addConstant("DashedUpwardDiagonal", (long) 31);
		addConstant("DashedHorizontal", (long) 32);
		addConstant("DashedVertical", (long) 33);
		// 34 to 52 are the textured patterns, ending with SolidDiamond at 52, the highest value.
		addConstant("SmallConfetti", (long) 34);
		addConstant("LargeConfetti", (long) 35);
		addConstant("ZigZag", (long) 36);
		addConstant("Wave", (long) 37);
		addConstant("DiagonalBrick", (long) 38);
		addConstant("HorizontalBrick", (long) 39);
		addConstant("Weave", (long) 40);
		addConstant("Plaid", (long) 41);
		addConstant("Divot", (long) 42);
		addConstant("DottedGrid", (long) 43);
		addConstant("DottedDiamond", (long) 44);
		addConstant("Shingle", (long) 45);
		addConstant("Trellis", (long) 46);
		addConstant("Sphere", (long) 47);
		addConstant("SmallGrid", (long) 48);
		addConstant("SmallCheckerBoard", (long) 49);
		addConstant("LargeCheckerBoard", (long) 50);
		addConstant("OutlinedDiamond", (long) 51);
		addConstant("SolidDiamond", (long) 52);
	}
}
