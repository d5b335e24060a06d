/*
 * Holds line metrics and a width map that starts with a null entry for each default family name:
 * Arial, Times and Courier.
 */
package pdf.font;

import java.util.Arrays;
import java.util.List;

import app.collections.Attributes;

public class FontDefaults
{
	public final static List<String> defaultFamilies = Arrays.asList("Arial", "Times", "Courier");

	public Attributes widthMap = new Attributes();
	public float leading, capHeight, xHeight;

	public FontDefaults()
	{
		for (String F : defaultFamilies)
		{
			widthMap.put(F, null);
		}
	}
}
