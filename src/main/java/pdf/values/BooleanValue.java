/*
 * Parses a boolean from non-empty text with BooleanHelper and gives it back as text through
 * getName; null or empty text throws NullArgumentException.
 */
package pdf.values;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.BooleanHelper;
import a.a.a.x5.b.a.array.StringUtils2;
import app.pdf.named.NamedBase;

public final class BooleanValue extends NamedBase
{
	private boolean value;
	
	public BooleanValue(String str)
	{
		if (StringUtils2.isNullOrEmpty(str))
		{
			throw new NullArgumentException("value");
		}
		
		this.value = BooleanHelper.parseBoolean(str);
	}
	
	@Override
	public final String getName()
	{
		return BooleanHelper.booleanToString(value);
	}
}
