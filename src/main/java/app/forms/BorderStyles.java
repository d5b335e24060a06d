/*
 * Maps a border style name to 1 when its StringIndex lookup returns 2 or 3, and to 0 otherwise.
 */
package app.forms;

import app.value.StringIndex;

final class BorderStyles
{
	private static final StringIndex styleNames = new StringIndex(
			"S", "solid",
			"C", "cloudy");

	public static int isBeveledOrInset(String style)
	{
		int index = styleNames.indexOf(style);
		if (index == 2 || index == 3)
			return 1;
		return 0;
	}
}
