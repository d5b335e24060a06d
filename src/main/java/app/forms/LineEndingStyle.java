/*
 * Converts line ending names to integer codes and back, with the one NAMES array driving both
 * directions.
 */
package app.forms;

import app.value.StringIndex;

/**
 * The line ending styles of an LE entry, in the order PDF lists them: 0 None, 1 Square, 2 Circle,
 * 3 Diamond, 4 OpenArrow, 5 ClosedArrow, 6 Butt, 7 ROpenArrow, 8 RClosedArrow, 9 Slash.
 */
final class LineEndingStyle
{
	private static final String[] NAMES = {
		"None", "Square", "Circle", "Diamond", "OpenArrow", "ClosedArrow", "Butt", "ROpenArrow",
		"RClosedArrow", "Slash" };

	/**
	 * Built from NAMES so lookup indices match the positions toName reads: "Butt" gives 6, and 6
	 * gives "Butt".
	 */
	private static final StringIndex names = new StringIndex(NAMES);

	private LineEndingStyle()
	{
	}

	/**
	 * A leading slash is ignored; an unknown name reads as None (0).
	 */
	static int fromName(String name)
	{
		if (name != null && name.startsWith("/"))
			name = name.substring(1);
		int index = names.indexOf(name);
		// A failed lookup yields a negative index, which is folded to 0.
		return index < 0 ? 0 : index;
	}

	/**
	 * A code outside 0..9 is written as None.
	 */
	static String toName(int style)
	{
		// The bounds check keeps codes such as -1 or 10 from throwing
		// ArrayIndexOutOfBoundsException.
		return style < 0 || style >= NAMES.length ? "None" : NAMES[style];
	}
}
