/*
 * Maps border style names to small integer codes and back, so a dictionary's S name round-trips
 * through an int code.
 */
package app.forms;

import app.value.StringIndex;

/**
 * The border styles of a border style dictionary's S entry, in the order PDF lists them:
 * 0 solid (S), 1 dashed (D), 2 beveled (B), 3 inset (I), 4 underline (U).
 */
final class BorderStyleCodes
{
	private static final StringIndex names = new StringIndex("S", "D", "B", "I", "U");

	private BorderStyleCodes()
	{
	}

	/**
	 * A leading slash is ignored; an unknown or missing name reads as solid (0).
	 */
	static int fromName(String name)
	{
		// Stripping the slash lets both "/D" and "D" resolve to 1.
		if (name != null && name.startsWith("/"))
			name = name.substring(1);
		int index = names.indexOf(name);
		// A negative index means no match, so callers get 0 rather than -1.
		return index < 0 ? 0 : index;
	}

	/**
	 * A code outside 0..4 is written as solid.
	 */
	static String toName(int style)
	{
		// The cases mirror the order in names, so fromName(toName(n)) gives n back for every n
		// from 0 to 4.
		switch (style)
		{
			case 1: return "D";
			case 2: return "B";
			case 3: return "I";
			case 4: return "U";
			default: return "S";
		}
	}
}
