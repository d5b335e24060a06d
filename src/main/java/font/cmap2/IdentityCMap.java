/*
 * Handles the Identity-H or Identity-V map without using the inherited dictionaries for lookups: a
 * code's text is its upper-case base-16 form, and a text is parsed back into one code with
 * IntegerOps. The constructor sets the name, registry, ordering, writing mode and a two-byte code
 * width.
 */
package font.cmap2;

import app.convert.Converter;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class IdentityCMap extends CMapBuilder
{
	public IdentityCMap(boolean isHorizontal)
	{
		setHorizontal (isHorizontal);
		setCMapName (isHorizontal ? "Identity-H" : "Identity-V");
		setOutput (null);
		setCodeWidthTwo (2);
		setRegistry ("Adobe");
		setOrdering ("Identity");
		resetSupplement (0);
	}

	@Override
	public final String lookupText(int code)
	{
		return StringUtil.toUpperInvariant (Converter.toText (code, 16));
	}

	@Override
	public final String [] lookupTexts(int code)
	{
		return new String [] { lookupText (code) };
	}

	@Override
	public final int[] lookupCodes(String text)
	{
		return new int [] { IntegerOps.parseIntRadix (text, 515) };
	}
}
