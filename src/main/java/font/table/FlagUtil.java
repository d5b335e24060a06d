/*
 * Reports the dirty flag on a CFF font's default private headers.
 */
package font.table;

public class FlagUtil
{
	public static boolean hasFlag(CffFont font)
	{
		return font.getDefaultPrivate().getHeaders().dirty;
	}
}
